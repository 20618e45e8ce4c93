/*
 * Provides one process-wide flashlight switch. When first created it picks a FlashlightDriver by
 * Android version, and afterwards it forwards on/off queries and commands to it. getInstance
 * builds the instance lazily with double-checked locking, so the driver is built with the context
 * from the first call and later contexts are ignored. turnOff releases the driver after switching
 * off. toggle goes through turnOff or turnOn depending on isOn.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraAccessException;
import android.os.Build;
import android.support.annotation.NonNull;

import com.elvodex.common.R;

public class FlashlightManager extends FlashlightBase {

    /**
     * volatile so that the unlocked null check in getInstance sees a fully built instance.
     */
    private static volatile FlashlightManager instance;

    private FlashlightDriver controller;

    private FlashlightManager(Context context) {
        initController(context);
    }

    public static FlashlightManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FlashlightManager.class) {
                if (instance == null) {
                    instance = new FlashlightManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The icon follows the state at call time; ask again after turning the light on or off.
     */
    public BitmapDrawable getIcon(Context context) {
        if (isOn()) {
            return (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_flashlight_on);
        } else {
            return (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_flashlight_off);
        }
    }

    public void initController(@NonNull Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                controller = new TorchController(context);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                controller = new LollipopFlashlightController(context);
            } else {
                controller = new LegacyFlashlightController(context);
            }
        } catch (Exception e) {
            controller = new LegacyFlashlightController(context);
        }
    }

    public boolean isOn() {
        return controller.isOn();
    }

    public void turnOn() throws CameraAccessException {
        controller.turnOn();
    }

    public void turnOff() throws CameraAccessException {
        if (isOn()) {
            controller.turnOff();
        }
        // release runs even when the light was already off, so calling turnOff always frees the
        // driver.
        release();
    }

    public void toggle() throws CameraAccessException {
        if (isOn()) {
            turnOff();
        } else {
            turnOn();
        }
    }

    public void release() {
        if (controller != null) {
            controller.release();
        }
    }
}
