package unnamed;

import android.content.Context;

/**
 * The flash light on Android 5, which has no torch mode in camera2: the old camera API drives it.
 */
public class LollipopFlashlightController extends LegacyFlashlightController {

    /**
     * Adds nothing; all behaviour comes from LegacyFlashlightController.
     */
    public LollipopFlashlightController(Context context) {
        super(context);
    }
}
