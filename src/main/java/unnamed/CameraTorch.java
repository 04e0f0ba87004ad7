/*
 * Drives the device flash as a torch through the legacy Camera API. The synchronized overrides
 * forward to turnOn, turnOff, stopCamera and releaseCamera, so calls made through them are
 * serialized, while the direct public methods are not. The open Camera, its cached Parameters and
 * a reusable SurfaceTexture are shared state. turnOn opens the camera on first use, and whether
 * turnOff closes it depends on the platform level; otherwise the two release methods close it.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;

public class CameraTorch extends FlashlightController {

    private Camera.Parameters parameters;
    private Camera camera = null;
    private SurfaceTexture surfaceTexture;

    @Override
    public synchronized void turnOnTorch(boolean onOffBeepSound) {
        turnOn();
    }


    @Override
    public synchronized void killFlashlight() {
        stopCamera();
    }

    @Override
    public synchronized void releaseCam() {
        releaseCamera();
    }

    @Override
    public synchronized void turnOffTorch() {
        turnOff();
    }

    public void turnOn() {
        try {
            if (camera == null) {
                // Opening only when the field is null means repeated turnOn calls reuse the same
                // camera and cached parameters instead of reopening it.
                camera = Camera.open();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    if (surfaceTexture == null) {
                        // The texture stays in the field and is reused each time the camera is
                        // reopened; it only gives the preview an output target.
                        surfaceTexture = new SurfaceTexture(1);
                    }
                    camera.setPreviewTexture(surfaceTexture);
                }
                parameters = camera.getParameters();
                parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.startPreview();
            } else {
                parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.startPreview();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void turnOff() {
        try {
            parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, switching off also frees the camera, so the next turnOn takes
                // the opening branch. Earlier levels keep the camera open with the preview still
                // running.
                camera.release();
                camera = null;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void stopCamera() {
        releaseCameraHardware();
    }

    public void releaseCamera() {
        // This releases only after a flash mode of off has been set. While the torch is on, or
        // before any turnOn, it does nothing, unlike stopCamera.
        if (parameters == null || !parameters.getFlashMode().equals(Parameters.FLASH_MODE_OFF)) {
            return;
        }

        releaseCameraHardware();
    }

    private void releaseCameraHardware() {
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
