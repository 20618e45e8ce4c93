package com.hm.ads.sdk;

import com.patentnhtzz.coolexpert.R;

/**
 * The message codes the ads SDK sends, aliasing the app's R constants.
 */
public final class ResourceIds {

    public static final class UiIds {
        /**
         * These take the app's R values, so they hold only within one build of the app.
         */
        public static final int msg_receive_referrer_url = R.id.msg_receive_referrer_url;
        public static final int msg_receive_swipe_close = R.id.msg_receive_swipe_close;
        public static final int msg_ad_sdk_init_finish = R.id.msg_ad_sdk_init_finish;
    }
}
