package com.hm.base.android.mob;

import com.patentnhtzz.coolexpert.R;

/**
 * Aliases of the app's R constants that the base framework uses.
 */
public final class MobResources {

    /**
     * Each value is an R id, so these message ids stay distinct from other app ids.
     */
    public static final class MessageIds {

        public static final int msg_mob_message_end = R.id.msg_mob_message_end;

        public static final int msg_release_memory = R.id.msg_release_memory;

        public static final int msg_mob_action_clear_webview_cache = R.id.msg_mob_action_clear_webview_cache;

        public static final int msg_mob_status_download_start = R.id.msg_mob_status_download_start;
    }
}
