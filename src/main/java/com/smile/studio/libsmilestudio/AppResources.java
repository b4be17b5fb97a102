/*
 * Holds integer resource ids as constants in two nested groups, one for string entries and one for
 * plural entries. Nothing here reads or computes with them; they are only declared. Each is static
 * final with a literal value, so Java copies the number into every class that uses it at compile
 * time. A changed value reaches a caller only after that caller is recompiled.
 */
package com.smile.studio.libsmilestudio;

/**
 * Marked final so it cannot be subclassed. It declares no constructor, so the default one exists,
 * but an instance holds nothing because every member is static.
 */
public final class AppResources {

    /**
     * Inside AppResources the simple name String means this nested class, not java.lang.String, so
     * code added to the outer class that needs text must write java.lang.String in full.
     */
    public static final class String {

        /**
         * Declaration order does not follow numeric order: tomorrow is 0x7f0f016b, today is one
         * less at 0x7f0f016a, and yesterday is higher than both at 0x7f0f0172.
         */
        public static final int tomorrow = 0x7f0f016b;

        public static final int today = 0x7f0f016a;

        public static final int yesterday = 0x7f0f0172;

        /**
         * s7 down to s1 are seven consecutive values listed from highest to lowest: s1 is
         * 0x7f0f0145 and s7 is 0x7f0f014b, which is s1 + 6.
         */
        public static final int s7 = 0x7f0f014b;

        public static final int s6 = 0x7f0f014a;

        public static final int s5 = 0x7f0f0149;

        public static final int s4 = 0x7f0f0148;

        public static final int s3 = 0x7f0f0147;

        public static final int s2 = 0x7f0f0146;

        public static final int s1 = 0x7f0f0145;

        /**
         * The three tedpermission ids are also consecutive, 0x7f0f0157 to 0x7f0f0159, listed from
         * highest to lowest.
         */
        public static final int tedpermission_setting = 0x7f0f0159;

        public static final int tedpermission_confirm = 0x7f0f0158;

        public static final int tedpermission_close = 0x7f0f0157;

        public static final int status_bar_notification_info_overflow = 0x7f0f0154;

        public static final int search_menu_title = 0x7f0f014e;

        /**
         * Ids named with _behavior have the same int type as every other id here, so the compiler
         * cannot tell them apart from display-text ids.
         */
        public static final int hide_bottom_view_on_scroll_behavior = 0x7f0f00b7;

        public static final int fcm_fallback_notification_channel_label = 0x7f0f00ae;

        public static final int fab_transformation_sheet_behavior = 0x7f0f00ab;

        public static final int fab_transformation_scrim_behavior = 0x7f0f00aa;

        public static final int password_toggle_content_description = 0x7f0f0132;

        public static final int mtrl_chip_close_icon_content_description = 0x7f0f012d;

        public static final int messenger_send_button_text = 0x7f0f0129;

        public static final int message_dialog_not_connect_internet = 0x7f0f0104;

        public static final int mdtp_year_picker_description = 0x7f0f00f6;

        public static final int mdtp_time_separator = 0x7f0f00f5;

        public static final int mdtp_time_placeholder = 0x7f0f00f4;

        public static final int mdtp_time = 0x7f0f00f3;

        public static final int mdtp_text_size_multiplier_outer_v2 = 0x7f0f00f2;

        public static final int mdtp_text_size_multiplier_outer = 0x7f0f00f1;

        public static final int mdtp_text_size_multiplier_normal = 0x7f0f00f0;

        public static final int mdtp_text_size_multiplier_inner_v2 = 0x7f0f00ef;

        public static final int mdtp_text_size_multiplier_inner = 0x7f0f00ee;

        /**
         * default_progressbar (0x7f0f006f) sits among the mdtp ids though its value is far below
         * theirs, which range from 0x7f0f00ce to 0x7f0f00f6.
         */
        public static final int default_progressbar = 0x7f0f006f;

        public static final int mdtp_second_picker_description = 0x7f0f00e7;

        public static final int mdtp_selection_radius_multiplier = 0x7f0f00ed;

        public static final int mdtp_select_year = 0x7f0f00ec;

        public static final int mdtp_select_seconds = 0x7f0f00eb;

        public static final int mdtp_select_minutes = 0x7f0f00ea;

        public static final int mdtp_select_hours = 0x7f0f00e9;

        public static final int mdtp_select_day = 0x7f0f00e8;

        public static final int mdtp_sans_serif = 0x7f0f00e6;

        public static final int mdtp_radial_numbers_typeface = 0x7f0f00e5;

        public static final int mdtp_previous_month_arrow = 0x7f0f00e4;

        public static final int mdtp_pm = 0x7f0f00e3;

        public static final int mdtp_ok = 0x7f0f00e2;

        public static final int mdtp_numbers_radius_multiplier_outer = 0x7f0f00e1;

        public static final int mdtp_numbers_radius_multiplier_normal = 0x7f0f00e0;

        public static final int mdtp_numbers_radius_multiplier_inner = 0x7f0f00df;

        public static final int mdtp_next_month_arrow = 0x7f0f00de;

        public static final int mdtp_minute_picker_description = 0x7f0f00dd;

        public static final int mdtp_item_is_selected = 0x7f0f00dc;

        public static final int mdtp_hour_picker_description = 0x7f0f00db;

        public static final int mdtp_done_label = 0x7f0f00da;

        public static final int mdtp_deleted_key = 0x7f0f00d9;

        public static final int mdtp_day_picker_description = 0x7f0f00d8;

        public static final int mdtp_day_of_week_label_typeface = 0x7f0f00d7;

        public static final int mdtp_date_v2_daymonthyear = 0x7f0f00d6;

        public static final int mdtp_date_v1_monthyear = 0x7f0f00d5;

        public static final int mdtp_date = 0x7f0f00d4;

        /**
         * mdtp_cancel is 0x7f0f00d1, below both circle radius ids that follow it, so lookups must
         * go by name, not by position.
         */
        public static final int mdtp_cancel = 0x7f0f00d1;

        public static final int mdtp_circle_radius_multiplier_24HourMode = 0x7f0f00d3;

        public static final int mdtp_circle_radius_multiplier = 0x7f0f00d2;

        public static final int mdtp_button_typeface = 0x7f0f00d0;

        public static final int mdtp_ampm_circle_radius_multiplier = 0x7f0f00cf;

        public static final int mdtp_am = 0x7f0f00ce;

        /**
         * As constant expressions these ids can be used as switch case labels. Two cases with the
         * same value would then fail to compile.
         */
        public static final int dialog_ok = 0x7f0f0074;

        public static final int dialog_default_title = 0x7f0f0073;

        public static final int dialog_cancel = 0x7f0f0072;

        /**
         * The ids from common_signin_button_text_long (0x7f0f006c) down to
         * common_google_play_services_enable_button (0x7f0f005b) form one run of eighteen
         * consecutive values, one less per line.
         */
        public static final int common_signin_button_text_long = 0x7f0f006c;

        public static final int common_signin_button_text = 0x7f0f006b;

        public static final int common_open_on_phone = 0x7f0f006a;

        public static final int common_google_play_services_wear_update_text = 0x7f0f0069;

        public static final int common_google_play_services_updating_text = 0x7f0f0068;

        public static final int common_google_play_services_update_title = 0x7f0f0067;

        public static final int common_google_play_services_update_text = 0x7f0f0066;

        public static final int common_google_play_services_update_button = 0x7f0f0065;

        public static final int common_google_play_services_unsupported_text = 0x7f0f0064;

        public static final int common_google_play_services_unknown_issue = 0x7f0f0063;

        public static final int common_google_play_services_notification_ticker = 0x7f0f0062;

        public static final int common_google_play_services_notification_channel_name = 0x7f0f0061;

        public static final int common_google_play_services_install_title = 0x7f0f0060;

        public static final int common_google_play_services_install_text = 0x7f0f005f;

        public static final int common_google_play_services_install_button = 0x7f0f005e;

        public static final int common_google_play_services_enable_title = 0x7f0f005d;

        public static final int common_google_play_services_enable_text = 0x7f0f005c;

        public static final int common_google_play_services_enable_button = 0x7f0f005b;

        public static final int bottom_sheet_behavior = 0x7f0f003a;

        public static final int appbar_scrolling_view_behavior = 0x7f0f0036;

        public static final int app_name = 0x7f0f0034;

        public static final int abc_toolbar_collapse_description = 0x7f0f0027;

        public static final int abc_shareactionprovider_share_with_application = 0x7f0f0026;

        public static final int abc_shareactionprovider_share_with = 0x7f0f0025;

        public static final int abc_searchview_description_voice = 0x7f0f0024;

        public static final int abc_searchview_description_submit = 0x7f0f0023;

        public static final int abc_searchview_description_search = 0x7f0f0022;

        public static final int abc_searchview_description_query = 0x7f0f0021;

        public static final int abc_searchview_description_clear = 0x7f0f0020;

        public static final int abc_search_hint = 0x7f0f001f;

        /**
         * This shortcut-label block is not sorted: enter is 0x7f0f0018, then ctrl 0x7f0f0016 and
         * alt 0x7f0f0015, then delete 0x7f0f0017 at the end.
         */
        public static final int abc_prepend_shortcut_label = 0x7f0f001e;

        public static final int abc_menu_sym_shortcut_label = 0x7f0f001d;

        public static final int abc_menu_space_shortcut_label = 0x7f0f001c;

        public static final int abc_menu_shift_shortcut_label = 0x7f0f001b;

        public static final int abc_menu_meta_shortcut_label = 0x7f0f001a;

        public static final int abc_menu_function_shortcut_label = 0x7f0f0019;

        public static final int abc_menu_enter_shortcut_label = 0x7f0f0018;

        public static final int abc_menu_ctrl_shortcut_label = 0x7f0f0016;

        public static final int abc_menu_alt_shortcut_label = 0x7f0f0015;

        public static final int abc_menu_delete_shortcut_label = 0x7f0f0017;

        /**
         * The twelve font family ids run one less per line, from title at 0x7f0f0014 down to
         * body_1 at 0x7f0f0009.
         */
        public static final int abc_font_family_title_material = 0x7f0f0014;

        public static final int abc_font_family_subhead_material = 0x7f0f0013;

        public static final int abc_font_family_menu_material = 0x7f0f0012;

        public static final int abc_font_family_headline_material = 0x7f0f0011;

        public static final int abc_font_family_display_4_material = 0x7f0f0010;

        public static final int abc_font_family_display_3_material = 0x7f0f000f;

        public static final int abc_font_family_display_2_material = 0x7f0f000e;

        public static final int abc_font_family_display_1_material = 0x7f0f000d;

        public static final int abc_font_family_caption_material = 0x7f0f000c;

        public static final int abc_font_family_button_material = 0x7f0f000b;

        public static final int abc_font_family_body_2_material = 0x7f0f000a;

        public static final int abc_font_family_body_1_material = 0x7f0f0009;

        public static final int abc_capital_on = 0x7f0f0008;

        public static final int abc_capital_off = 0x7f0f0007;

        /**
         * Here the values climb out of line: overflow is 0x7f0f0003, then 0x7f0f0004, 0x7f0f0002
         * and 0x7f0f0001, then 0x7f0f0005 and 0x7f0f0006.
         */
        public static final int abc_action_menu_overflow_description = 0x7f0f0003;

        public static final int abc_action_mode_done = 0x7f0f0004;

        public static final int abc_action_bar_up_description = 0x7f0f0002;

        public static final int abc_action_bar_home_description = 0x7f0f0001;

        public static final int abc_activity_chooser_view_see_all = 0x7f0f0005;

        public static final int abc_activitychooserview_choose_application = 0x7f0f0006;

        /**
         * LOADING holds 0x7f0f0000, the lowest value in this group, and it is the only
         * all-capitals name.
         */
        public static final int LOADING = 0x7f0f0000;

        public static final int character_counter_content_description = 0x7f0f003f;

        public static final int character_counter_pattern = 0x7f0f0040;

        /**
         * The Facebook ids run upward one per line, from 0x7f0f0043 to 0x7f0f0059 (twenty-three
         * values), unlike the downward runs above.
         */
        public static final int com_facebook_device_auth_instructions = 0x7f0f0043;

        public static final int com_facebook_image_download_unknown_error = 0x7f0f0044;

        public static final int com_facebook_internet_permission_error_message = 0x7f0f0045;

        public static final int com_facebook_internet_permission_error_title = 0x7f0f0046;

        public static final int com_facebook_like_button_liked = 0x7f0f0047;

        public static final int com_facebook_like_button_not_liked = 0x7f0f0048;

        public static final int com_facebook_loading = 0x7f0f0049;

        public static final int com_facebook_loginview_cancel_action = 0x7f0f004a;

        public static final int com_facebook_loginview_log_in_button = 0x7f0f004b;

        public static final int com_facebook_loginview_log_in_button_continue = 0x7f0f004c;

        public static final int com_facebook_loginview_log_in_button_long = 0x7f0f004d;

        public static final int com_facebook_loginview_log_out_action = 0x7f0f004e;

        public static final int com_facebook_loginview_log_out_button = 0x7f0f004f;

        public static final int com_facebook_loginview_logged_in_as = 0x7f0f0050;

        public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f0f0051;

        public static final int com_facebook_send_button_text = 0x7f0f0052;

        public static final int com_facebook_share_button_text = 0x7f0f0053;

        public static final int com_facebook_smart_device_instructions = 0x7f0f0054;

        public static final int com_facebook_smart_device_instructions_or = 0x7f0f0055;

        public static final int com_facebook_smart_login_confirmation_cancel = 0x7f0f0056;

        public static final int com_facebook_smart_login_confirmation_continue_as = 0x7f0f0057;

        public static final int com_facebook_smart_login_confirmation_title = 0x7f0f0058;

        public static final int com_facebook_tooltip_default = 0x7f0f0059;

        /**
         * not_connect_internet (0x7f0f0130) and message_dialog_not_connect_internet (0x7f0f0104)
         * are separate values, so a check against one never matches the other.
         */
        public static final int not_connect_internet = 0x7f0f0130;

        public static final int path_password_eye = 0x7f0f0133;
        public static final int path_password_eye_mask_strike_through = 0x7f0f0134;
        public static final int path_password_eye_mask_visible = 0x7f0f0135;
        public static final int path_password_strike_through = 0x7f0f0136;
    }

    /**
     * Plural ids are plain ints just like the string ids, so only the nested class name keeps a
     * caller from passing one where the other is expected.
     */
    public static final class Plurals {
        /**
         * The eight plural ids are consecutive from 0x7f0e0000 to 0x7f0e0007 in declaration order:
         * the four in_num ids first, then the four ago ids in the same days, hours, minutes,
         * seconds order.
         */
        public static final int in_num_days = 0x7f0e0000;
        public static final int in_num_hours = 0x7f0e0001;
        public static final int in_num_minutes = 0x7f0e0002;
        public static final int in_num_seconds = 0x7f0e0003;
        public static final int num_days_ago = 0x7f0e0004;
        public static final int num_hours_ago = 0x7f0e0005;
        public static final int num_minutes_ago = 0x7f0e0006;
        public static final int num_seconds_ago = 0x7f0e0007;
    }
}
