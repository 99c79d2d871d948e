/*
 * Maps string names to fixed int values as public static final int fields, with no methods and no
 * instance state. Every value is distinct and falls between 2131623939 and 2131624640, above the
 * whole id span that ends at 2131231428, so a string value never collides with a drawable or id
 * value. Like the other tables, each field is a compile-time constant copied into classes that
 * read it, so a changed number takes effect in those classes only after they are recompiled.
 */
package com.evdevan.xunsmart.resources;

/**
 * Final and instance-free; its fields are read through the class name.
 */
public final class StringRes {
    /**
     * The 39 abc_ fields from abc_action_bar_home_description to abc_toolbar_collapse_description
     * occupy the unbroken span 2131623939 to 2131623977, one value each.
     */
    public static final int abc_action_bar_home_description = 2131623939;
    public static final int abc_action_bar_up_description = 2131623940;
    public static final int abc_action_menu_overflow_description = 2131623941;
    public static final int abc_action_mode_done = 2131623942;
    public static final int abc_activity_chooser_view_see_all = 2131623943;
    public static final int abc_activitychooserview_choose_application = 2131623944;
    public static final int abc_capital_off = 2131623945;
    public static final int abc_capital_on = 2131623946;
    /**
     * The twelve font-family names run 2131623947 to 2131623958; body_1 and body_2 precede button
     * because o precedes u, and display_1 to display_4 keep numeric order since each suffix is a
     * single digit.
     */
    public static final int abc_font_family_body_1_material = 2131623947;
    public static final int abc_font_family_body_2_material = 2131623948;
    public static final int abc_font_family_button_material = 2131623949;
    public static final int abc_font_family_caption_material = 2131623950;
    public static final int abc_font_family_display_1_material = 2131623951;
    public static final int abc_font_family_display_2_material = 2131623952;
    public static final int abc_font_family_display_3_material = 2131623953;
    public static final int abc_font_family_display_4_material = 2131623954;
    public static final int abc_font_family_headline_material = 2131623955;
    public static final int abc_font_family_menu_material = 2131623956;
    public static final int abc_font_family_subhead_material = 2131623957;
    public static final int abc_font_family_title_material = 2131623958;
    /**
     * The nine shortcut labels from alt to sym take 2131623959 to 2131623967 in alphabetical order
     * of the word after abc_menu_, and abc_prepend_shortcut_label follows at 2131623968.
     */
    public static final int abc_menu_alt_shortcut_label = 2131623959;
    public static final int abc_menu_ctrl_shortcut_label = 2131623960;
    public static final int abc_menu_delete_shortcut_label = 2131623961;
    public static final int abc_menu_enter_shortcut_label = 2131623962;
    public static final int abc_menu_function_shortcut_label = 2131623963;
    public static final int abc_menu_meta_shortcut_label = 2131623964;
    public static final int abc_menu_shift_shortcut_label = 2131623965;
    public static final int abc_menu_space_shortcut_label = 2131623966;
    public static final int abc_menu_sym_shortcut_label = 2131623967;
    public static final int abc_prepend_shortcut_label = 2131623968;
    public static final int abc_search_hint = 2131623969;
    public static final int abc_searchview_description_clear = 2131623970;
    public static final int abc_searchview_description_query = 2131623971;
    public static final int abc_searchview_description_search = 2131623972;
    public static final int abc_searchview_description_submit = 2131623973;
    public static final int abc_searchview_description_voice = 2131623974;
    public static final int abc_shareactionprovider_share_with = 2131623975;
    public static final int abc_shareactionprovider_share_with_application = 2131623976;
    public static final int abc_toolbar_collapse_description = 2131623977;
    /**
     * After the abc_ run the values skip ahead from 2131623977 to 2131623990 for answer_call.
     */
    public static final int answer_call = 2131623990;
    public static final int app_name = 2131623995;
    public static final int appbar_scrolling_view_behavior = 2131623999;
    public static final int baobao = 2131624005;
    public static final int baobao_want_talk = 2131624006;
    public static final int bottom_sheet_behavior = 2131624047;
    public static final int call_title = 2131624056;
    public static final int call_title_one = 2131624057;
    /**
     * The four cancle_call fields are consecutive, 2131624060 to 2131624063, ordered by spelling
     * rather than by number word: _one at 2131624061, _three at 2131624062, _two at 2131624063.
     */
    public static final int cancle_call = 2131624060;
    public static final int cancle_call_one = 2131624061;
    public static final int cancle_call_three = 2131624062;
    public static final int cancle_call_two = 2131624063;
    public static final int character_counter_content_description = 2131624066;
    public static final int character_counter_pattern = 2131624067;
    public static final int close_connect = 2131624085;
    public static final int dial_quit_quest_one = 2131624157;
    public static final int dial_quit_quest_two = 2131624158;
    public static final int dial_tutk_connect_fail = 2131624159;
    public static final int fab_transformation_scrim_behavior = 2131624182;
    public static final int fab_transformation_sheet_behavior = 2131624183;
    public static final int hide_bottom_view_on_scroll_behavior = 2131624227;
    public static final int init_time = 2131624234;
    public static final int mtrl_chip_close_icon_content_description = 2131624340;
    /**
     * The three need_ permission strings take 2131624346 to 2131624348;
     * need_audio_and_camera_permission comes first because a sorts before p in the word after
     * need_audio_.
     */
    public static final int need_audio_and_camera_permission = 2131624346;
    public static final int need_audio_permission = 2131624347;
    public static final int need_camera_permission = 2131624348;
    public static final int password_toggle_content_description = 2131624372;
    /**
     * path_password_eye and its three companions fill 2131624373 to 2131624376; the two _eye_mask_
     * names sit between the bare _eye name and path_password_strike_through.
     */
    public static final int path_password_eye = 2131624373;
    public static final int path_password_eye_mask_strike_through = 2131624374;
    public static final int path_password_eye_mask_visible = 2131624375;
    public static final int path_password_strike_through = 2131624376;
    public static final int permission_toast = 2131624378;
    public static final int reject_call = 2131624414;
    public static final int sdk_too_low = 2131624465;
    public static final int screenshot_saved = 2131624640;
    public static final int search_menu_title = 2131624466;
    public static final int status_bar_notification_info_overflow = 2131624545;
    /**
     * switch_to_voice and switch_to_voice_mention take adjacent values 2131624553 and 2131624554,
     * the shorter name first.
     */
    public static final int switch_to_voice = 2131624553;
    public static final int switch_to_voice_mention = 2131624554;
    /**
     * videocall_end_by_other, 2131624586, is the last numbered field; xun_app_name below it holds
     * 2131624627.
     */
    public static final int videocall_end_by_other = 2131624586;
    /**
     * The largest value, 2131624640, is still below Integer.MAX_VALUE (2147483647), so every
     * literal here fits in an int.
     */
    public static final int xun_app_name = 2131624627;
}
