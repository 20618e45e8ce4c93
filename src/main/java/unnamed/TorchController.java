/*
 * Drives the camera torch through CameraManager on API 23 and up, switching every camera that
 * reports a flash unit and passing state changes to the base controller. getCameraManager fetches
 * the manager lazily. On first use it also registers a torch callback when camera "0" has a flash,
 * so torch changes made elsewhere update the state too. release unregisters that callback and
 * drops the manager, so the next turnOn or turnOff fetches it and registers again.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.support.annotation.NonNull;

@TargetApi(23)
public class TorchController extends BaseTorchController {
    private CameraManager cameraManager;
    private CameraManager.TorchCallback torchCallback;

    public TorchController(Context context) {
        super(context);
    }

    private void registerCallback() throws CameraAccessException {
        if (cameraManager == null) {
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        }

        // Only camera "0" is checked here. If it has no flash, no callback is registered and
        // torchCallback stays null.
        if (hasFlash()) {
            torchCallback = new CameraManager.TorchCallback() {

                @Override
                public void onTorchModeUnavailable(@NonNull String cameraId) {
                    super.onTorchModeUnavailable(cameraId);
                    // Fires when the torch can't be used, such as while the camera device is open.
                    setState(ToggleState.UNAVAILABLE);
                }

                @Override
                public void onTorchModeChanged(@NonNull String cameraId, boolean enabled) {
                    super.onTorchModeChanged(cameraId, enabled);
                    if (enabled) {
                        updateState(ToggleState.SWITCHED_ON);
                    } else {
                        updateState(ToggleState.SWITCHED_OFF);
                    }
                }
            };

            // A null handler delivers callbacks on the calling thread's looper.
            cameraManager.registerTorchCallback(torchCallback, null);

        }
    }

    private boolean hasFlash() throws CameraAccessException {
        return cameraManager.getCameraCharacteristics("0").get(
                CameraCharacteristics.FLASH_INFO_AVAILABLE);
    }

    @Override
    public void turnOn() throws CameraAccessException {
        // Every camera with a flash is switched on, and updateState runs once per such camera, so
        // two flash cameras give two SWITCHED_ON updates.
        for (final String cameraId : getCameraManager().getCameraIdList()) {
            boolean hasFlash = getCameraManager().getCameraCharacteristics(cameraId).get(
                    CameraCharacteristics.FLASH_INFO_AVAILABLE);

            if (hasFlash) {
                getCameraManager().setTorchMode(cameraId, true);
                updateState(ToggleState.SWITCHED_ON);
            }
        }
    }

    @Override
    public void turnOff() throws CameraAccessException {
        // Mirrors turnOn: each flash-capable camera is switched off, and state is reported once
        // per camera.
        for (final String cameraId : getCameraManager().getCameraIdList()) {
            boolean hasFlash = getCameraManager().getCameraCharacteristics(cameraId).get(
                    CameraCharacteristics.FLASH_INFO_AVAILABLE);

            if (hasFlash) {
                getCameraManager().setTorchMode(cameraId, false);
                updateState(ToggleState.SWITCHED_OFF);
            }
        }
    }

    @Override
    public void release() {
        if (cameraManager != null) {
            cameraManager.unregisterTorchCallback(torchCallback);
            // Clearing the manager makes the next getCameraManager call fetch it and register a
            // fresh callback.
            cameraManager = null;
        }
    }

    /*
     * 保证cameraManager非空
     */
    private CameraManager getCameraManager() throws CameraAccessException {
        // A null manager means first use or a release; either way it is recreated here.
        if (cameraManager == null) {
            registerCallback();
        }
        return cameraManager;
    }
}
