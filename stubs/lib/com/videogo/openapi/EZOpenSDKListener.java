// Plain stand-in for the EZVIZ Open SDK (com.videogo), not served by Maven Central:
// callback types of the SDK: the local-record (stream download) callback and the raw stream data callback.
package com.videogo.openapi;

public class EZOpenSDKListener {

    /** Reports the end of a local recording started with EZPlayer.startLocalRecordWithFile. */
    public interface EZStreamDownloadCallback {
        void onSuccess(String filePath);

        void onError(EZStreamDownloadError error);
    }

    /**
     * Reasons a local recording fails. The stand-in's players never receive stream data, so no
     * recording starts and none of these is ever reported.
     */
    public enum EZStreamDownloadError {
    }

    /** Receives the raw stream data of a player as it arrives (set with EZPlayer.setOriginDataCallback). */
    public interface OriginDataCallback {
        void onData(int dataType, byte[] data, int len);
    }
}
