/*
 * Dumps the player's raw stream into one file at a time. startRecordOriginVideo closes any earlier
 * stream, makes the new file current and registers a player callback that appends each chunk to
 * it. Both entry points synchronize on the class, so the shared file and stream fields change
 * under one lock. A callback bound to an older file drops its data once a newer file is current.
 * The output stream stays open until the next start call.
 */
package com.ao.supermanager.ys.configutil;

import com.videogo.openapi.EZPlayer;
import com.videogo.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 播放时把设备发来的原始码流同步写入文件，用于排查播放问题。
 * 文件在收到第一段码流时才创建，没有码流就不留下空文件；开始新的录制时结束上一个文件。
 */
public class VideoFileUtil {
    private static final String TAG = "VideoFileUtil";
    private static File mOriginVideoFile;
    private static FileOutputStream mOriginVideoStream;

    public static synchronized void startRecordOriginVideo(EZPlayer player, String filePath) {
        closeOriginVideoFile();
        final File file = new File(filePath);
        mOriginVideoFile = file;
        player.setOriginDataCallback((dataType, data, len) -> writeOriginData(file, data, len));
    }

    private static synchronized void writeOriginData(File file, byte[] data, int len) {
        // 已经开始写新的文件，旧回调送来的数据不再写入
        if (file != mOriginVideoFile || data == null) {
            return;
        }
        try {
            // The stream is opened on the first chunk, after any missing parent folders are
            // created; new FileOutputStream truncates an existing file at that path.
            if (mOriginVideoStream == null) {
                File folder = file.getParentFile();
                if (folder != null && !folder.exists()) {
                    folder.mkdirs();
                }
                mOriginVideoStream = new FileOutputStream(file);
            }
            mOriginVideoStream.write(data, 0, len);
        } catch (IOException e) {
            LogUtil.e(TAG, "write origin video failed: " + file.getAbsolutePath() + ", " + e.getMessage());
        }
    }

    private static void closeOriginVideoFile() {
        if (mOriginVideoStream != null) {
            try {
                mOriginVideoStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mOriginVideoStream = null;
        }
        mOriginVideoFile = null;
    }
}
