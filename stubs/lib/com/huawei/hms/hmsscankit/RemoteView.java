// Plain stand-in for HMS Scan Kit's RemoteView (com.huawei.hms.hmsscankit), not served by Maven
// Central: the real view shows the camera preview and decodes codes inside the bounding box. This
// one is an empty FrameLayout with no preview and no decoder: the code in front of the camera is the
// one a run gives (-Dsupermanager.scan.code), reported when the view resumes; without it nothing is
// seen. No light-visibility change is reported; the flashlight switch drives the camera torch.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

public class RemoteView extends FrameLayout {

    private static final String TAG = "RemoteView";

    private boolean lightOn;
    private OnResultCallback resultCallback;

    private RemoteView(Context context) {
        super(context);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    /** Reports the run's code, if any, as a decoded scan. */
    public void onResume() {
        String code = System.getProperty("supermanager.scan.code", "");
        if (!code.isEmpty() && resultCallback != null) {
            com.huawei.hms.ml.scan.HmsScan scan = new com.huawei.hms.ml.scan.HmsScan();
            scan.showResult = code;
            post(() -> resultCallback.onResult(new com.huawei.hms.ml.scan.HmsScan[]{scan}));
        }
    }

    /** The camera is let go while paused, so the light goes out. */
    public void onPause() {
        if (lightOn) {
            setTorch(false);
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void setOnResultCallback(OnResultCallback callback) {
        resultCallback = callback;
    }

    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
        // No camera frames are read, so the scene brightness never changes.
    }

    public void pauseContinuouslyScan() {
        // Nothing is being decoded.
    }

    public void resumeContinuouslyScan() {
        // Nothing is being decoded.
    }

    public boolean getLightStatus() {
        return lightOn;
    }

    public void switchLight() {
        setTorch(!lightOn);
    }

    /** Switches the torch of the first camera that has a flash; no flash, no change. */
    private void setTorch(boolean on) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        CameraManager manager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                if (Boolean.TRUE.equals(manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    manager.setTorchMode(id, on);
                    lightOn = on;
                    return;
                }
            }
        } catch (CameraAccessException e) {
            Log.w(TAG, "torch not switched", e);
        }
    }

    public static class Builder {

        private Activity activity;

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        /** The area codes are read from; unused, as nothing is decoded. */
        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        /** The code formats to decode; unused, as nothing is decoded. */
        public Builder setFormat(int format, int... formats) {
            return this;
        }

        /** Whether decoding goes on after a result; unused, as nothing is decoded. */
        public Builder setContinuouslyScan(boolean continuously) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(activity);
        }
    }
}
