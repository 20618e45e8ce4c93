package com.hm.adtools;

import com.patentnhtzz.coolexpert.R;

/**
 * The message codes the ad tools send, aliasing the app's R constants.
 */
public final class AdToolsResources {

    /**
     * Both are R ids, so they stay distinct from the app's other ids.
     */
    public static final class MessageIds {
        public static final int msg_receive_true_user_info = R.id.msg_receive_true_user_info;
        public static final int msg_receive_reinstall_check_info = R.id.msg_receive_reinstall_check_info;
    }
}
