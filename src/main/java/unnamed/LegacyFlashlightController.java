/*
 * Drives the flash through the old Camera API. turnOn opens the default camera on first use and
 * keeps it, sets torch flash mode and starts the preview. turnOff sets the flash off and stops the
 * preview but keeps the camera open. release frees the camera, so the next turnOn opens it again.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;

/**
 * The flash light through the old camera API: torch mode on the back camera while it is open.
 */
public class LegacyFlashlightController extends BaseTorchController {

    private Camera camera;

    public LegacyFlashlightController(Context context) {
        super(context);
    }

    @Override
    public void turnOn() {
        if (camera == null) {
            // Camera.open() with no argument takes the first back-facing camera.
            camera = Camera.open();
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        camera.startPreview();
        updateState(ToggleState.SWITCHED_ON);
    }

    @Override
    public void turnOff() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.stopPreview();
        }
        // The state is recorded as off even when no camera was ever opened.
        updateState(ToggleState.SWITCHED_OFF);
    }

    @Override
    public void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
