package unnamed;

import android.hardware.camera2.CameraAccessException;

/**
 * Switches the camera's flash light, the way the device supports.
 */
public interface FlashlightDriver {

    boolean isOn();

    /**
     * May throw CameraAccessException when the camera cannot be reached.
     */
    void turnOn() throws CameraAccessException;

    void turnOff() throws CameraAccessException;

    void release();
}
