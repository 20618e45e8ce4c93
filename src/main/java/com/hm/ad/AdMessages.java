/*
 * Collects the ad code's Handler message codes and the view ids, layouts, dimensions, images and
 * texts its cards use, each a static int copied from the app's R class. ADModule compares msg.what
 * against these codes with ==, running its outer-event path only for msg_ad_engine_outer_ad and
 * only once the pools are filled. The nested classes group the rest by resource kind, and several
 * message codes sit in id and Ids rather than at the top level.
 */
package com.hm.ad;

import com.patentnhtzz.coolexpert.R;

/**
 * The message codes and resources of the ad code, each aliasing the app's R constant, as
 * AdResources does for the ads code.
 */
public final class AdMessages {

    /**
     * Each code comes from a distinct R.id name, so no two share a value and one handler can tell
     * them apart by msg.what alone.
     */
    public static final int msg_ad_clean_outer_hand_line_click = R.id.msg_ad_clean_outer_hand_line_click;
    public static final int msg_ad_clean_result_full_screen_all_load_fail = R.id.msg_ad_clean_result_full_screen_all_load_fail;
    public static final int msg_ad_clean_result_full_screen_limit_outer = R.id.msg_ad_clean_result_full_screen_limit_outer;
    public static final int msg_ad_clean_result_full_screen_onADShow = R.id.msg_ad_clean_result_full_screen_onADShow;
    public static final int msg_ad_clean_result_interstitial_loaded = R.id.msg_ad_clean_result_interstitial_loaded;
    /**
     * ADModule acts on this code only after the SDK-init message has filled the pools; its obj is
     * either an AdItem or an intent action string such as ACTION_USER_PRESENT, and any other obj
     * is ignored.
     */
    public static final int msg_ad_engine_outer_ad = R.id.msg_ad_engine_outer_ad;
    public static final int msg_ad_front_result_am_left_application = R.id.msg_ad_front_result_am_left_application;
    public static final int msg_ad_front_result_am_loaded = R.id.msg_ad_front_result_am_loaded;
    public static final int msg_ad_front_result_da_click = R.id.msg_ad_front_result_da_click;
    public static final int msg_ad_front_result_da_loaded = R.id.msg_ad_front_result_da_loaded;
    public static final int msg_ad_front_result_fb_click = R.id.msg_ad_front_result_fb_click;
    /**
     * Memory-clean codes come one per network and outcome, so msg.what alone names both.
     */
    public static final int msg_ad_memory_clean_am_failed_to_load = R.id.msg_ad_memory_clean_am_failed_to_load;
    public static final int msg_ad_memory_clean_am_loaded = R.id.msg_ad_memory_clean_am_loaded;
    public static final int msg_ad_memory_clean_da_fail = R.id.msg_ad_memory_clean_da_fail;
    public static final int msg_ad_memory_clean_da_loaded = R.id.msg_ad_memory_clean_da_loaded;
    public static final int msg_ad_memory_clean_full_screen_all_load_fail = R.id.msg_ad_memory_clean_full_screen_all_load_fail;
    public static final int msg_ad_memory_clean_full_screen_onADShow = R.id.msg_ad_memory_clean_full_screen_onADShow;
    public static final int msg_ad_memory_clean_mopub_native_loaded = R.id.msg_ad_memory_clean_mopub_native_loaded;
    public static final int msg_ad_memory_clean_mp_interstitial_onADShow = R.id.msg_ad_memory_clean_mp_interstitial_onADShow;
    public static final int msg_ad_memory_clean_show_default = R.id.msg_ad_memory_clean_show_default;
    public static final int msg_ad_memory_result_interstitial_loaded = R.id.msg_ad_memory_result_interstitial_loaded;
    public static final int msg_ad_outer_hand_line_am_loaded = R.id.msg_ad_outer_hand_line_am_loaded;
    public static final int msg_ad_outer_hand_line_da_loaded = R.id.msg_ad_outer_hand_line_da_loaded;
    /**
     * Smart-cool codes, one per network; ADModule asks for this scene, 203, on unlock while the
     * smart cool switch is on.
     */
    public static final int msg_ad_smart_cool_am_loaded = R.id.msg_ad_smart_cool_am_loaded;
    public static final int msg_ad_smart_cool_am_native_loaded = R.id.msg_ad_smart_cool_am_native_loaded;
    public static final int msg_ad_smart_cool_click = R.id.msg_ad_smart_cool_click;
    public static final int msg_ad_smart_cool_da_loaded = R.id.msg_ad_smart_cool_da_loaded;
    public static final int msg_ad_smart_cool_fb_loaded = R.id.msg_ad_smart_cool_fb_loaded;
    public static final int msg_ad_smart_cool_mp_loaded = R.id.msg_ad_smart_cool_mp_loaded;
    public static final int msg_ad_smart_cool_mp_native_loaded = R.id.msg_ad_smart_cool_mp_native_loaded;
    /**
     * Smart-monitor codes keep banner and native apart for the networks that have both.
     */
    public static final int msg_ad_smart_monitor_am_banner_loaded = R.id.msg_ad_smart_monitor_am_banner_loaded;
    public static final int msg_ad_smart_monitor_am_native_loaded = R.id.msg_ad_smart_monitor_am_native_loaded;
    /**
     * ADModule sends exactly one of this pair on each unlock, chosen by the hand line switch, as
     * an empty message, so obj is null.
     */
    public static final int msg_ad_show_hand_line_view = R.id.msg_ad_show_hand_line_view;
    public static final int msg_ad_hide_hand_line_view = R.id.msg_ad_hide_hand_line_view;
    /**
     * Sent by ADModule with obj set to the outer event's com.hm.ad.pool.AdItem, not the ads SDK's
     * AdItem of the same simple name, so receivers must cast to the right class.
     */
    public static final int msg_ad_smart_monitor_app_info = R.id.msg_ad_smart_monitor_app_info;
    public static final int msg_ad_smart_monitor_da_loaded = R.id.msg_ad_smart_monitor_da_loaded;
    public static final int msg_ad_smart_monitor_fb_loaded = R.id.msg_ad_smart_monitor_fb_loaded;
    public static final int msg_ad_smart_monitor_mp_banner_loaded = R.id.msg_ad_smart_monitor_mp_banner_loaded;
    public static final int msg_ad_smart_monitor_mp_native_loaded = R.id.msg_ad_smart_monitor_mp_native_loaded;
    /**
     * Splash codes; all_fail is a single code for the whole splash, separate from each network's
     * own codes.
     */
    public static final int msg_ad_splash_all_fail = R.id.msg_ad_splash_all_fail;
    public static final int msg_ad_splash_close = R.id.msg_ad_splash_close;
    public static final int msg_ad_splash_da_loaded = R.id.msg_ad_splash_da_loaded;
    public static final int msg_ad_splash_da_show = R.id.msg_ad_splash_da_show;
    public static final int msg_ad_splash_fb_show = R.id.msg_ad_splash_fb_show;
    /**
     * Guide and replace codes of the swipe and weather features; ADModule asks for scene 204 on
     * unlock while the swipe switch is on and for scene 206 on each connectivity change.
     */
    public static final int msg_swipe_guide_show = R.id.msg_swipe_guide_show;
    public static final int msg_swipe_replace_ad_loaded = R.id.msg_swipe_replace_ad_loaded;
    public static final int msg_weather_guide_show = R.id.msg_weather_guide_show;
    public static final int msg_weather_replace_ad_loaded = R.id.msg_weather_replace_ad_loaded;

    /** Message codes and view ids, as R.id has them. */
    public static final class id {
        /**
         * View ids that native ad cards look up in their layouts; they share this class with
         * message codes because both are R.id values.
         */
        public static final int ad_desc = R.id.ad_desc;
        public static final int ad_dl = R.id.ad_dl;
        public static final int ad_icon = R.id.ad_icon;
        public static final int ad_image = R.id.ad_image;
        public static final int ad_native_container = R.id.ad_native_container;
        public static final int ad_title = R.id.ad_title;
        /**
         * Clean-result codes, one per network and event, with separate native click, fail and show
         * codes; they are message codes even though they sit beside view ids.
         */
        public static final int msg_ad_clean_result_am_banner_failed = R.id.msg_ad_clean_result_am_banner_failed;
        public static final int msg_ad_clean_result_am_left_application = R.id.msg_ad_clean_result_am_left_application;
        public static final int msg_ad_clean_result_am_loaded = R.id.msg_ad_clean_result_am_loaded;
        public static final int msg_ad_clean_result_am_native_click = R.id.msg_ad_clean_result_am_native_click;
        public static final int msg_ad_clean_result_am_native_fail = R.id.msg_ad_clean_result_am_native_fail;
        public static final int msg_ad_clean_result_am_native_show = R.id.msg_ad_clean_result_am_native_show;
        public static final int msg_ad_clean_result_am_show = R.id.msg_ad_clean_result_am_show;
        public static final int msg_ad_clean_result_da_click = R.id.msg_ad_clean_result_da_click;
        public static final int msg_ad_clean_result_da_fail = R.id.msg_ad_clean_result_da_fail;
        public static final int msg_ad_clean_result_da_loaded = R.id.msg_ad_clean_result_da_loaded;
        public static final int msg_ad_clean_result_da_show = R.id.msg_ad_clean_result_da_show;
        public static final int msg_ad_clean_result_fb_click = R.id.msg_ad_clean_result_fb_click;
        public static final int msg_ad_clean_result_fb_show = R.id.msg_ad_clean_result_fb_show;
        public static final int msg_ad_clean_result_mp_native_failed = R.id.msg_ad_clean_result_mp_native_failed;
        public static final int msg_ad_clean_result_mp_native_loaded = R.id.msg_ad_clean_result_mp_native_loaded;
        public static final int msg_ad_clean_result_mp_native_show = R.id.msg_ad_clean_result_mp_native_show;
        public static final int msg_ad_clean_result_show_default = R.id.msg_ad_clean_result_show_default;
        public static final int msg_ad_return_main_interstitial_loaded = R.id.msg_ad_return_main_interstitial_loaded;
        /**
         * Trigger codes: per-network loaded and close codes plus all_load_fail, which stands apart
         * from any one network's failure.
         */
        public static final int msg_ad_trigger_all_load_fail = R.id.msg_ad_trigger_all_load_fail;
        public static final int msg_ad_trigger_am_close = R.id.msg_ad_trigger_am_close;
        public static final int msg_ad_trigger_am_loaded = R.id.msg_ad_trigger_am_loaded;
        public static final int msg_ad_trigger_da_loaded = R.id.msg_ad_trigger_da_loaded;
        public static final int msg_ad_trigger_mp_interstitial_close = R.id.msg_ad_trigger_mp_interstitial_close;
        public static final int msg_ad_trigger_mp_interstitial_loaded = R.id.msg_ad_trigger_mp_interstitial_loaded;
        /**
         * A view id again, not a message code.
         */
        public static final int shimmer_container = R.id.shimmer_container;
    }

    /** The message codes and the view id the weather hooks use. */
    public static final class Ids {
        /**
         * The weather card's view id; the four codes after it are message codes for the analytics
         * record and the weather hooks' click, close and ad load steps.
         */
        public static final int dap_weather_layout_weather_ad = R.id.dap_weather_layout_weather_ad;
        public static final int msg_ad_ga_record = R.id.msg_ad_ga_record;
        public static final int msg_weather_click_hook = R.id.msg_weather_click_hook;
        public static final int msg_weather_close_hook = R.id.msg_weather_close_hook;
        public static final int msg_weather_load_ad_hook = R.id.msg_weather_load_ad_hook;
    }

    /** Layouts. */
    public static final class layout {
        /**
         * Being R.layout values, these never equal an R.id value, since Android encodes the
         * resource type in each resource id.
         */
        public static final int ad_activity_native_to_interstitial = R.layout.ad_activity_native_to_interstitial;
        public static final int ad_single_card_layout = R.layout.ad_single_card_layout;
        public static final int dap_replace_card_layout = R.layout.dap_replace_card_layout;
        public static final int smart_cool_ad_card_layout = R.layout.smart_cool_ad_card_layout;
    }

    /** Dimensions. */
    public static final class dimen {
        /**
         * A dimension id, so it has to be resolved through Resources to give a pixel size.
         */
        public static final int exit_card_padding = R.dimen.exit_card_padding;
    }

    /** Images of the built-in ad card. */
    public static final class drawable {
        /**
         * Two drawables, a page image and an icon, both for the one built-in card.
         */
        public static final int new_res_page_flashlight = R.drawable.new_res_page_flashlight;
        public static final int new_res_page_icon_flashlight = R.drawable.new_res_page_icon_flashlight;
    }

    /** Texts of the built-in ad card. */
    public static final class string {
        /**
         * Button, description and title texts of that card; as string ids they need getString to
         * become text.
         */
        public static final int default_ad_button = R.string.default_ad_button;
        public static final int default_ad_describe = R.string.default_ad_describe;
        public static final int default_ad_title = R.string.default_ad_title;
    }

    /** Analytics label formats, each taking the network name and then the scene. */
    public static final class GaRecordCodes {
        /**
         * One format per outcome, fail, load and show, so a recorded label tells which step a
         * network reached in a scene.
         */
        public static final int GA_record_ad_on_fail = R.string.GA_record_ad_on_fail;
        public static final int GA_record_ad_on_load = R.string.GA_record_ad_on_load;
        public static final int GA_record_ad_on_show = R.string.GA_record_ad_on_show;
    }
}
