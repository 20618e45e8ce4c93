package com.hm.ad.control;

import com.hm.base.android.mob.AMApplication;

/**
 * The ad module's controller as its service factory builds it; it holds nothing yet.
 */
public class AdController {

    /**
     * The application is accepted but not kept.
     */
    public AdController(AMApplication application) {
    }
}
