// Plain stand-in for BGAQRCode-Android (cn.bingoogolapple.qrcode), not served by Maven Central: the
// real scan view opens the camera, draws a scan box and decodes codes it sees, reporting them to
// its Delegate. This one is an empty FrameLayout with no preview and no decoder: the code in front of
// the camera is the one a run gives (-Dsupermanager.scan.code), reported once spotting starts; without
// it nothing is seen. The flashlight calls drive the camera torch through CameraManager.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    private static final String TAG = "QRCodeView";

    /** The system property holding the code held in front of the camera in a run. */
    public static final String SCAN_CODE_PROPERTY = "supermanager.scan.code";

    private boolean flashlightOn;
    private Delegate delegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
    }

    /** The camera is let go, so the flashlight goes out. */
    public void stopCamera() {
        closeFlashlight();
    }

    public void showScanRect() {
    }

    /** Reports the run's code, if any, as a decoded scan. */
    public void startSpot() {
        String code = System.getProperty(SCAN_CODE_PROPERTY, "");
        if (!code.isEmpty() && delegate != null) {
            post(() -> delegate.onScanQRCodeSuccess(code));
        }
    }

    public void openFlashlight() {
        setTorch(true);
    }

    public void closeFlashlight() {
        if (flashlightOn) {
            setTorch(false);
        }
    }

    public void onDestroy() {
        stopCamera();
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
                    flashlightOn = on;
                    return;
                }
            }
        } catch (CameraAccessException e) {
            Log.w(TAG, "torch not switched", e);
        }
    }

    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
