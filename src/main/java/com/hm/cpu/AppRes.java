/*
 * Holds static int copies of the module's R ids, grouped into nested classes by resource kind, so
 * module code can name AppRes.Kind.name in place of R. Nothing here changes a value after it is
 * set. Two groups break the one-kind pattern: CpuMessages mixes view ids with msg_ message codes,
 * and StyleableRes holds an array as well as an index into it.
 */
package com.hm.cpu;

/**
 * The resources the CPU module uses, each aliasing its R constant, as AdResources does for the ads
 * code.
 */
public final class AppRes {

    /** Animations. */
    public static final class Anim {

        public static final int cpu_scan_view_anim = R.anim.cpu_scan_view_anim;
    }

    /** Colours. */
    public static final class ColorRes {

        /**
         * These are colour resource ids, not ARGB values; resolve them with Resources.getColor
         * before painting, or the id number itself ends up used as a colour.
         */
        public static final int cpu_guard_temp_abnormal_color = R.color.cpu_guard_temp_abnormal_color;

        public static final int cpu_guard_temp_normal_color = R.color.cpu_guard_temp_normal_color;
    }

    /** Message codes of the CPU module and the ids of its views. */
    public static final class CpuMessages {

        /**
         * View ids of the module's layouts share this class with the msg_ codes below; all of them
         * are R.id values, so no two entries here hold the same number.
         */
        public static final int btn_cool_down = R.id.btn_cool_down;

        public static final int button_panel = R.id.button_panel;

        public static final int common_bkg = R.id.common_bkg;

        public static final int common_dialog_blank_area = R.id.common_dialog_blank_area;

        public static final int common_dialog_width = R.id.common_dialog_width;

        public static final int cpu_app_summary = R.id.cpu_app_summary;

        public static final int cpu_app_title = R.id.cpu_app_title;

        public static final int cpu_content_summary = R.id.cpu_content_summary;

        public static final int cpu_content_title = R.id.cpu_content_title;

        /**
         * The guard bar has five segment ids (first, middle1 to middle3, last), while DrawableIds
         * has only one middle set of pictures beside the first and last sets.
         */
        public static final int cpu_guard_progress_bar_first = R.id.cpu_guard_progress_bar_first;

        public static final int cpu_guard_progress_bar_last = R.id.cpu_guard_progress_bar_last;

        public static final int cpu_guard_progress_bar_middle1 = R.id.cpu_guard_progress_bar_middle1;

        public static final int cpu_guard_progress_bar_middle2 = R.id.cpu_guard_progress_bar_middle2;

        public static final int cpu_guard_progress_bar_middle3 = R.id.cpu_guard_progress_bar_middle3;

        public static final int cpu_guard_unselect_check = R.id.cpu_guard_unselect_check;

        public static final int cpu_icon = R.id.cpu_icon;

        public static final int cpu_list = R.id.cpu_list;

        public static final int cpu_list_content = R.id.cpu_list_content;

        public static final int cpu_path_view = R.id.cpu_path_view;

        public static final int cpu_temp_content = R.id.cpu_temp_content;

        public static final int cpu_unselect_dialog_app_title = R.id.cpu_unselect_dialog_app_title;

        public static final int cpu_unselect_dialog_cancel_btn = R.id.cpu_unselect_dialog_cancel_btn;

        public static final int cpu_unselect_dialog_confirm_btn = R.id.cpu_unselect_dialog_confirm_btn;

        public static final int cpu_unselect_dialog_content_summary = R.id.cpu_unselect_dialog_content_summary;

        public static final int cpu_unselect_dialog_icon = R.id.cpu_unselect_dialog_icon;

        public static final int desc_tv = R.id.desc_tv;

        public static final int dialog_body = R.id.dialog_body;

        public static final int dialog_body_padding_left_right = R.id.dialog_body_padding_left_right;

        public static final int dialog_none_scroll_body = R.id.dialog_none_scroll_body;

        public static final int dot = R.id.dot;

        public static final int ic_close = R.id.ic_close;

        public static final int iv_divider = R.id.iv_divider;

        public static final int left_btn = R.id.left_btn;

        public static final int ll_divider = R.id.ll_divider;

        /**
         * From here the msg_ entries are message codes rather than views; being id resources they
         * stay distinct from one another and from the view ids above.
         */
        public static final int msg_cpu_app_proc_cleared = R.id.msg_cpu_app_proc_cleared;

        public static final int msg_cpu_app_proc_updated = R.id.msg_cpu_app_proc_updated;

        public static final int msg_cpu_hide_temperature_high_level = R.id.msg_cpu_hide_temperature_high_level;

        public static final int msg_cpu_remove_app_from_protect_list = R.id.msg_cpu_remove_app_from_protect_list;

        public static final int msg_cpu_show_smart_charging_view = R.id.msg_cpu_show_smart_charging_view;
        public static final int msg_cpu_hide_smart_charging_view = R.id.msg_cpu_hide_smart_charging_view;

        public static final int msg_cpu_show_temperature_high_level = R.id.msg_cpu_show_temperature_high_level;

        public static final int msg_cpu_start_fetch_cpu_temp = R.id.msg_cpu_start_fetch_cpu_temp;

        public static final int msg_cpu_stop_fetch_cpu_temp = R.id.msg_cpu_stop_fetch_cpu_temp;

        public static final int msg_cpu_update_battery_info = R.id.msg_cpu_update_battery_info;

        public static final int percent_tv = R.id.percent_tv;

        public static final int progress_iv = R.id.progress_iv;

        public static final int right_btn = R.id.right_btn;

        public static final int slide_layout = R.id.slide_layout;

        public static final int title = R.id.title;

        public static final int view_divider = R.id.view_divider;
    }

    /** Dimensions. */
    public static final class DimenIds {

        /**
         * Dimension resource ids; Resources.getDimensionPixelSize turns them into pixels for the
         * current screen.
         */
        public static final int cpu_list_content_margin_top = R.dimen.cpu_list_content_margin_top;

        public static final int cpu_path_view_height = R.dimen.cpu_path_view_height;
    }

    /** Drawables. */
    public static final class DrawableIds {

        /**
         * Drawables come in colour sets: plain and blue snow, and for each guard-bar piece (first,
         * middle, last) a blue, dark blue, red and dark red picture, twelve in all.
         */
        public static final int cpu_cool_down_snow = R.drawable.cpu_cool_down_snow;

        public static final int cpu_cool_down_snow_blue = R.drawable.cpu_cool_down_snow_blue;

        public static final int cpu_guard_progress_bar_first_blue = R.drawable.cpu_guard_progress_bar_first_blue;

        public static final int cpu_guard_progress_bar_first_dark_blue = R.drawable.cpu_guard_progress_bar_first_dark_blue;

        public static final int cpu_guard_progress_bar_first_dark_red = R.drawable.cpu_guard_progress_bar_first_dark_red;

        public static final int cpu_guard_progress_bar_first_red = R.drawable.cpu_guard_progress_bar_first_red;

        public static final int cpu_guard_progress_bar_last_blue = R.drawable.cpu_guard_progress_bar_last_blue;

        public static final int cpu_guard_progress_bar_last_dark_blue = R.drawable.cpu_guard_progress_bar_last_dark_blue;

        public static final int cpu_guard_progress_bar_last_dark_red = R.drawable.cpu_guard_progress_bar_last_dark_red;

        public static final int cpu_guard_progress_bar_last_red = R.drawable.cpu_guard_progress_bar_last_red;

        public static final int cpu_guard_progress_bar_middle_blue = R.drawable.cpu_guard_progress_bar_middle_blue;

        public static final int cpu_guard_progress_bar_middle_dark_blue = R.drawable.cpu_guard_progress_bar_middle_dark_blue;

        public static final int cpu_guard_progress_bar_middle_dark_red = R.drawable.cpu_guard_progress_bar_middle_dark_red;

        public static final int cpu_guard_progress_bar_middle_red = R.drawable.cpu_guard_progress_bar_middle_red;

        public static final int main_page_progress_bar = R.drawable.main_page_progress_bar;

        public static final int main_page_progress_bg = R.drawable.main_page_progress_bg;

        public static final int thermo_inner = R.drawable.thermo_inner;

        public static final int thermo_outer = R.drawable.thermo_outer;

        public static final int thermo_outer_black = R.drawable.thermo_outer_black;
    }

    /** Layouts. */
    public static final class LayoutIds {

        /**
         * Layout resource ids, for LayoutInflater.inflate or setContentView.
         */
        public static final int common_dialog = R.layout.common_dialog;

        public static final int cpu_guard_clean_dialog = R.layout.cpu_guard_clean_dialog;

        public static final int cpu_guard_progress_bar = R.layout.cpu_guard_progress_bar;

        public static final int cpu_guard_slide_layout = R.layout.cpu_guard_slide_layout;

        public static final int cpu_guard_unselect_dialog = R.layout.cpu_guard_unselect_dialog;

        public static final int num_progress_layout = R.layout.num_progress_layout;
    }

    /** Texts. */
    public static final class StringRes {

        /**
         * String resource ids, read with getString; celsius and fahrenheit name the two
         * temperature units.
         */
        public static final int celsius = R.string.celsius;

        public static final int cpu_path_unit = R.string.cpu_path_unit;

        public static final int fahrenheit = R.string.fahrenheit;
    }

    /** Styles. */
    public static final class Style {

        /**
         * Style resource id, suitable as the theme argument of a Dialog.
         */
        public static final int My_Intelligence_Dialog = R.style.My_Intelligence_Dialog;
    }

    /** Attributes of the module's views. */
    public static final class StyleableRes {

        /**
         * The same array object as R.styleable.ThermometerView, not a copy, so writing into it
         * changes the one R holds; pass it to obtainStyledAttributes.
         */
        public static final int[] ThermometerView = R.styleable.ThermometerView;

        /**
         * Index into that array, and so into the TypedArray that obtainStyledAttributes returns,
         * for the view's style attribute.
         */
        public static final int ThermometerView_style = R.styleable.ThermometerView_style;
    }
}
