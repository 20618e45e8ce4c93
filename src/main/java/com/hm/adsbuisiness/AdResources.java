/*
 * Collects resource ids from R into named constants grouped as layouts, ids and drawables. Each
 * field is a static final initialised from an R field. Because R fields are not compile-time
 * constants in every build setup, these values are read when the class initialises rather than
 * copied into callers.
 */
package com.hm.adsbuisiness;

public final class AdResources {

	/**
	 * Layout resources for the banner view and the direct interstitial screen.
	 */
	public static final class Layouts {

		public static final int mp_banner_layout = R.layout.mp_banner_layout;

		public static final int direct_interstitial_layout = R.layout.direct_interstitial_layout;

	}

	/**
	 * View ids from the ad layouts, followed by msg_ entries that are also declared as id
	 * resources.
	 */
	public static final class Ids {
		public static final int ad_mopub_banner_view = R.id.ad_mopub_banner_view;

		public static final int hm_ad_desc = R.id.hm_ad_desc;

		public static final int hm_ad_media_layout = R.id.hm_ad_media_layout;

		public static final int hm_ad_title = R.id.hm_ad_title;

		public static final int hm_corner_ad_img = R.id.hm_corner_ad_img;

		public static final int hm_ad_install_icon = R.id.hm_ad_install_icon;

		public static final int hm_ad_install_image = R.id.hm_ad_install_image;

		public static final int hm_ad_install_dl = R.id.hm_ad_install_dl;

		public static final int ad_web = R.id.ad_web;

		public static final int hm_ad_close_btn = R.id.hm_ad_close_btn;


		/**
		 * Each msg_ value is an R.id, so the values are distinct from one another and from the
		 * view ids above, which lets them serve as separate integer codes.
		 */
		public static final int msg_mob_action_clear_webview_cache = R.id.msg_mob_action_clear_webview_cache;

		public static final int msg_mob_action_msg_logout_success = R.id.msg_mob_action_msg_logout_success;

		public static final int msg_mob_message_end = R.id.msg_mob_message_end;

		public static final int msg_mob_response_session_fail = R.id.msg_mob_response_session_fail;

		public static final int msg_mob_status_apk_installed = R.id.msg_mob_status_apk_installed;

		public static final int msg_mob_status_apk_uninstalled = R.id.msg_mob_status_apk_uninstalled;

		public static final int msg_mob_status_check_file_attributes_error = R.id.msg_mob_status_check_file_attributes_error;

		public static final int msg_mob_status_downlaod_common_fail = R.id.msg_mob_status_downlaod_common_fail;

		public static final int msg_mob_status_downlaod_sdcard_cant_write = R.id.msg_mob_status_downlaod_sdcard_cant_write;

		public static final int msg_mob_status_downlaod_sdcard_full = R.id.msg_mob_status_downlaod_sdcard_full;

		public static final int msg_mob_status_download_start = R.id.msg_mob_status_download_start;

		public static final int msg_mob_status_networkinfo_change = R.id.msg_mob_status_networkinfo_change;

		public static final int msg_mob_status_phone_power_connected = R.id.msg_mob_status_phone_power_connected;

		public static final int msg_mob_status_phone_power_disconnected = R.id.msg_mob_status_phone_power_disconnected;

		public static final int msg_mob_status_phone_screen_off = R.id.msg_mob_status_phone_screen_off;

		public static final int msg_mob_status_phone_screen_on = R.id.msg_mob_status_phone_screen_on;

		public static final int msg_mob_status_response_session_fail = R.id.msg_mob_status_response_session_fail;


		public static final int msg_release_memory = R.id.msg_release_memory;

	}

	/**
	 * Drawables for the close button and the light and dark privacy icons.
	 */
	public static final class Drawables {

		public static final int hm_ad_close = R.drawable.hm_ad_close;

		public static final int light_privacy_icon = R.drawable.light_privacy_icon;

		public static final int dark_privacy_icon = R.drawable.dark_privacy_icon;

	}
}
