/*
 * Holds a flat table of named int constants that other classes read by name; there are no methods,
 * no shared state and no required call order. Each field is a static final int set to a literal,
 * so the compiler copies the number into every class that refers to it, and a changed value
 * reaches callers only once they are recompiled. The values rise strictly from top to bottom and
 * none repeats, so a switch over these names never has duplicate case labels.
 */
package com.lanvirel.service;

/**
 * Declared final so it cannot be subclassed, and every member is static, so an instance made
 * through the implicit default constructor carries no data.
 */
public final class DrawableIds {
    /**
     * back_black and back_black_alpha50 sit on adjacent numbers (2131165291 and 2131165292), then
     * a gap of 15 follows before the blue_btn group, so the table is not one unbroken run.
     */
    public static final int back_black = 2131165291;
    public static final int back_black_alpha50 = 2131165292;
    /**
     * The four blue_btn_bg values run from 2131165307 to 2131165310 with no hole, and that
     * contiguity holds only while no member of the group is renumbered on its own.
     */
    public static final int blue_btn_bg = 2131165307;
    public static final int blue_btn_bg_disable = 2131165308;
    public static final int blue_btn_bg_normal = 2131165309;
    public static final int blue_btn_bg_pressed = 2131165310;
    public static final int btn_icon_selected = 2131165329;
    public static final int btn_secondary_bg = 2131165341;
    public static final int btn_secondary_bg_n = 2131165342;
    public static final int btn_secondary_bg_p = 2131165343;
    public static final int camera_check_icon = 2131165369;
    /**
     * The check_icon variants, in plain and _3x form, fill 2131165376 to 2131165379, and
     * camera_check_icon is seven below them; a _3x name is its own value and is not derived from
     * its plain partner.
     */
    public static final int check_icon_nor = 2131165376;
    public static final int check_icon_nor_3x = 2131165377;
    public static final int check_icon_pres = 2131165378;
    public static final int check_icon_pres_3x = 2131165379;
    public static final int choose_device_list_item_bg = 2131165381;
    public static final int choose_device_search_cursor = 2131165382;
    /**
     * circle_progressbar_indeterminate_drawable and its _locked partner differ by exactly one
     * (2131165385 and 2131165386), a pairing that common_loading_circle and
     * common_loading_circle_locked repeat further down.
     */
    public static final int circle_progressbar_indeterminate_drawable = 2131165385;
    public static final int circle_progressbar_indeterminate_drawable_locked = 2131165386;
    public static final int circular = 2131165388;
    /**
     * From common_btn_disable (2131165390) through config_failed_unable_connect (2131165452),
     * every number is used exactly once with no gap, 63 values in all. A new constant placed in
     * this block needs a value outside that range, or it duplicates an existing one and a switch
     * naming both would not compile.
     */
    public static final int common_btn_disable = 2131165390;
    public static final int common_btn_highlight = 2131165391;
    public static final int common_btn_left = 2131165392;
    public static final int common_btn_left_normal = 2131165393;
    public static final int common_btn_left_pressed = 2131165394;
    public static final int common_btn_normal = 2131165395;
    public static final int common_btn_pressed = 2131165396;
    public static final int common_btn_pressed_dialog = 2131165397;
    public static final int common_btn_red = 2131165398;
    public static final int common_btn_red_pressed = 2131165399;
    public static final int common_btn_right = 2131165400;
    public static final int common_btn_right_normal = 2131165401;
    public static final int common_btn_right_pressed = 2131165402;
    public static final int common_btn_white_disable = 2131165403;
    public static final int common_button = 2131165404;
    public static final int common_button_highlight = 2131165405;
    public static final int common_center_item_bg = 2131165406;
    public static final int common_check_icon = 2131165407;
    public static final int common_check_icon_normal = 2131165408;
    public static final int common_check_icon_selected = 2131165409;
    public static final int common_checkbox_single_alertdialog = 2131165410;
    public static final int common_head_line = 2131165411;
    public static final int common_icon_password_invisible = 2131165412;
    public static final int common_icon_password_visible = 2131165413;
    public static final int common_input_bg = 2131165414;
    public static final int common_input_bg_normal = 2131165415;
    public static final int common_input_bg_selected = 2131165416;
    public static final int common_list_btn = 2131165417;
    public static final int common_list_btn_normal = 2131165418;
    public static final int common_list_btn_pressed = 2131165419;
    public static final int common_list_item_anchor_normal = 2131165420;
    public static final int common_list_item_anchor_pressed = 2131165421;
    public static final int common_list_item_pressed = 2131165422;
    public static final int common_list_select = 2131165423;
    public static final int common_list_xt_normal = 2131165424;
    public static final int common_list_xt_pressed = 2131165425;
    public static final int common_loading_circle = 2131165426;
    public static final int common_loading_circle_locked = 2131165427;
    public static final int common_loading_circle_white = 2131165428;
    public static final int common_menu_list_bg = 2131165429;
    public static final int common_page_loading_circle = 2131165430;
    public static final int common_processing_circle = 2131165431;
    public static final int common_progress_dialog_progressbar_bg = 2131165432;
    public static final int common_refresh_arrow = 2131165433;
    public static final int common_title_bar_bg = 2131165434;
    public static final int common_title_bar_more_black_normal = 2131165435;
    public static final int common_title_bar_more_pressed = 2131165436;
    public static final int common_title_bar_more_white = 2131165437;
    public static final int common_title_bar_more_white_normal = 2131165438;
    public static final int common_title_bar_return = 2131165439;
    public static final int common_title_bar_return_normal = 2131165440;
    public static final int common_title_bar_return_pressed = 2131165441;
    public static final int common_title_bar_return_white_normal = 2131165442;
    public static final int common_toggle_button_password_icon = 2131165443;
    public static final int common_white_list_checkbox_normal = 2131165444;
    public static final int common_white_list_item_bg_normal = 2131165445;
    public static final int common_white_list_item_bg_pressed = 2131165446;
    public static final int common_white_list_normal = 2131165447;
    public static final int common_white_list_normal_padding = 2131165448;
    public static final int common_white_list_pressed = 2131165449;
    /**
     * The three config_failed values close the 63-value run that begins at common_btn_disable, and
     * the next constant, connect_ap_manually, jumps ahead by five to 2131165457.
     */
    public static final int config_failed_disconnect = 2131165450;
    public static final int config_failed_timeout = 2131165451;
    public static final int config_failed_unable_connect = 2131165452;
    public static final int connect_ap_manually = 2131165457;
    public static final int connect_device_normal = 2131165458;
    public static final int connect_device_pressed = 2131165459;
    public static final int connection_failed = 2131165460;
    public static final int connection_success = 2131165461;
    public static final int cursor = 2131165463;
    public static final int dialog_btn_left_selector = 2131165483;
    public static final int dialog_btn_right_selector = 2131165484;
    public static final int dialog_btn_selector = 2131165485;
    public static final int dialog_input_wifi_editview_bg = 2131165486;
    public static final int dynamic_token_login_btn_active = 2131165491;
    public static final int dynamic_token_login_btn_normal = 2131165492;
    public static final int edit_wifi_icon = 2131165495;
    public static final int empty_wifi = 2131165496;
    public static final int family_input_view = 2131165498;
    public static final int hide_icon_nor_3x = 2131165508;
    public static final int hide_icon_pres_3x = 2131165509;
    public static final int ic_launcher = 2131165510;
    public static final int into_icon_nor_3x = 2131165520;
    /**
     * The kuailian group spans 2131165523 to 2131165539 without a gap, seventeen constants, so
     * each kuailian name has its own number inside that window.
     */
    public static final int kuailian_arrow_down = 2131165523;
    public static final int kuailian_check_icon = 2131165524;
    public static final int kuailian_check_icon_normal = 2131165525;
    public static final int kuailian_check_icon_selected = 2131165526;
    public static final int kuailian_failed_icon = 2131165527;
    public static final int kuailian_icon_cloud = 2131165528;
    public static final int kuailian_icon_password_invisible = 2131165529;
    public static final int kuailian_icon_password_visible = 2131165530;
    public static final int kuailian_miio_icon = 2131165531;
    public static final int kuailian_phone_icon = 2131165532;
    public static final int kuailian_progress_filled = 2131165533;
    public static final int kuailian_progress_filled_not = 2131165534;
    public static final int kuailian_router_icon = 2131165535;
    public static final int kuailian_success_icon = 2131165536;
    public static final int kuailian_toggle_button_password = 2131165537;
    public static final int kuailian_toggle_button_password_icon = 2131165538;
    public static final int kuailian_wifi_icon = 2131165539;
    public static final int lock_switch_bg = 2131165544;
    public static final int lock_switch_point_off_normal = 2131165545;
    public static final int lock_switch_point_on_normal = 2131165546;
    public static final int login_profile_picture_loading = 2131165547;
    public static final int ml_center_item = 2131165556;
    public static final int ml_center_title = 2131165557;
    /**
     * The number_picker backgrounds are listed in name order, so their numbers go first
     * 2131165588, last 2131165589, middle 2131165590. Code that wants first, middle and last in
     * that order must name each one rather than add one to the first.
     */
    public static final int number_picker_bg_first = 2131165588;
    public static final int number_picker_bg_last = 2131165589;
    public static final int number_picker_bg_middle = 2131165590;
    public static final int page_circle_loading_progress = 2131165593;
    public static final int password_hide_bg = 2131165595;
    public static final int progress_bar_ani_normal = 2131165604;
    public static final int progressbar_indeterminate_bg_light = 2131165605;
    public static final int progressbar_indeterminate_circle_light = 2131165606;
    public static final int radiobox_selected = 2131165612;
    public static final int return_icon_nor_3x = 2131165629;
    public static final int search_input_bg = 2131165633;
    public static final int selected_icon_nor_3x = 2131165637;
    public static final int set_icon_nor_3x = 2131165642;
    public static final int set_icon_pres_3x = 2131165643;
    public static final int sh_main = 2131165651;
    /**
     * The eight sliding_btn constants run from 2131165665 to 2131165672, and after a gap of two
     * the ten std_ constants follow, from 2131165675 to 2131165684.
     */
    public static final int sliding_btn_bar_off_light = 2131165665;
    public static final int sliding_btn_bar_on_light = 2131165666;
    public static final int sliding_btn_bg_light = 2131165667;
    public static final int sliding_btn_frame_light = 2131165668;
    public static final int sliding_btn_mask_light = 2131165669;
    public static final int sliding_btn_slider_off_light = 2131165670;
    public static final int sliding_btn_slider_off_normal_light = 2131165671;
    public static final int sliding_btn_slider_off_pressed_light = 2131165672;
    public static final int std_btn_left_normal = 2131165675;
    public static final int std_btn_left_press = 2131165676;
    public static final int std_btn_normal = 2131165677;
    public static final int std_btn_press = 2131165678;
    public static final int std_btn_right_normal = 2131165679;
    public static final int std_btn_right_press = 2131165680;
    public static final int std_dialog_bg = 2131165681;
    public static final int std_list_item_bg_normal = 2131165682;
    public static final int std_list_item_bg_press = 2131165683;
    public static final int std_titlebar_icon_setting = 2131165684;
    public static final int transparent = 2131165716;
    public static final int virtual_button_pressed = 2131165730;
    public static final int white = 2131165738;
    /**
     * wifi_strength_1 to wifi_strength_5 are five consecutive numbers, so wifi_strength_1 + (n -
     * 1) equals the constant for strength n when n is 1 to 5. For example, n = 3 gives 2131165739
     * + 2 = 2131165741, which is wifi_strength_3. An n of 0 lands on white (2131165738) and an n
     * of 6 lands past the table, so any such arithmetic needs its range checked first.
     */
    public static final int wifi_strength_1 = 2131165739;
    public static final int wifi_strength_2 = 2131165740;
    public static final int wifi_strength_3 = 2131165741;
    public static final int wifi_strength_4 = 2131165742;
    public static final int wifi_strength_5 = 2131165743;
}
