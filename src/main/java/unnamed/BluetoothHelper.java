/*
 * Wraps the device's default Bluetooth adapter in a lazily created singleton that can flip the
 * radio on or off, report whether it is on, and pick an on or off icon. Each operation first
 * checks that a default adapter exists. Without one, toggle does nothing, isEnabled reports false
 * and the icon shows the off state.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.elvodex.common.AppResources;

public class BluetoothHelper extends FlashlightBase {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile BluetoothHelper instance;
    BluetoothAdapter adapter = null;

    private BluetoothHelper() {
        // This is null on a device without Bluetooth, and isAvailable relies on that.
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public static BluetoothHelper getInstance() {
        if (instance == null) {
            synchronized (BluetoothHelper.class) {
                if (instance == null) {
                    instance = new BluetoothHelper();
                }
            }
        }
        return instance;
    }

    public void toggle() {
        if (isAvailable()) {
            // Only the settled states are acted on, so a call made while the adapter is turning on
            // or off does nothing.
            if (adapter.getState() == BluetoothAdapter.STATE_OFF) {
                adapter.enable();
            } else if (adapter.getState() == BluetoothAdapter.STATE_ON) {
                adapter.disable();
            }
        }
    }

    public boolean isEnabled() {
        if (isAvailable()) {
            return adapter.isEnabled();
        } else {
            return false;
        }
    }

    public boolean isAvailable() {
        return adapter != null;
    }

    public BitmapDrawable getIcon(Context context) {
        if (isAvailable()) {
            switch (adapter.getState()) {
                case BluetoothAdapter.STATE_OFF:
                    return (BitmapDrawable) context.getResources()
                            .getDrawable(AppResources.DrawableIds.ic_bluetooth_off);
                case BluetoothAdapter.STATE_ON:
                    return (BitmapDrawable) context.getResources()
                            .getDrawable(AppResources.DrawableIds.ic_bluetooth_on);
                // Transitional states fall through and are drawn with the off icon below.
                default:
                    break;
            }
        }
        return (BitmapDrawable) context.getResources()
                .getDrawable(AppResources.DrawableIds.ic_bluetooth_off);
    }
}
