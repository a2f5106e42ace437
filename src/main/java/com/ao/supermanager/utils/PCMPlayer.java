/*
 * Plays a raw PCM resource on a new background thread per call. The whole resource is read into
 * memory, then written to a streaming AudioTrack set up for 16 kHz mono 16-bit data, and the track
 * is released afterwards. Each call is independent, so overlapping calls play at the same time.
 */
package com.ao.supermanager.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 播放raw目录下的PCM音频：16000Hz、单声道、16位
 */
public class PCMPlayer {

    private static final int SAMPLE_RATE = 16000;

    private final Context context;

    public PCMPlayer(Context context) {
        // Keeps the application context so the playback thread does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
    }

    /**
     * 在子线程中读取并播放一次，播放完释放AudioTrack
     */
    public void playPCM(final int rawResId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data;
                try (InputStream in = context.getResources().openRawResource(rawResId)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    data = out.toByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                int minBuffer = AudioTrack.getMinBufferSize(SAMPLE_RATE,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                // At 16,000 samples of 2 bytes each, one second of audio is 32,000 bytes; a
                // negative error result from getMinBufferSize falls back to the 4096-byte floor.
                AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        Math.max(minBuffer, 4096), AudioTrack.MODE_STREAM);
                try {
                    track.play();
                    track.write(data, 0, data.length);
                    track.stop();
                } finally {
                    track.release();
                }
            }
        }).start();
    }
}
