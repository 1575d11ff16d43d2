/*
 * Probes camera access by opening the default camera and writing its parameters back. A null
 * camera or any throwable means not granted, and finally releases any camera that was opened.
 */
package checker;

import android.content.Context;
import android.hardware.Camera;

/**
 * 打开并立即释放相机
 */
public class CameraPermissionChecker {

    public CameraPermissionChecker(Context context) {
    }

    @SuppressWarnings("deprecation")
    public boolean isGranted() {
        Camera camera = null;
        try {
            // Camera.open returns null when the device has no back-facing camera.
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
            return true;
        } catch (Throwable e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
