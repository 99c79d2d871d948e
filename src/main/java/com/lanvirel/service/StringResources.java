/*
 * Maps readable names to fixed int values, held as public static final fields with no methods and
 * no shared mutable state. Each field is a compile-time constant, so the Java compiler copies its
 * value into every class that reads it. A changed value therefore has no effect on already
 * compiled callers until they are rebuilt. The grouping by name prefix only helps reading: callers
 * use a field by its name, so the order of declarations carries no meaning.
 */
package com.lanvirel.service;

/**
 * Declared final so it cannot be subclassed; every member is static, so callers read values
 * through the class name and need no instance.
 */
public final class StringResources {
    /**
     * The values are plain int literals, not references to another class, so nothing ties them to
     * any other table; a field given a wrong number still compiles.
     */
    public static final int action_back = 2131623980;
    /**
     * This value is the previous one plus one (2131623980 + 1 = 2131623981), but the sequence has
     * gaps, such as kuailian_connectting_router at 2131624250 and kuailian_fail_auth at
     * 2131624252, so a new value cannot be worked out by counting from a neighbour.
     */
    public static final int action_settings = 2131623981;
    public static final int app_name = 2131623995;
    public static final int cancel = 2131624059;
    public static final int choose_other_wifi = 2131624069;
    public static final int choose_wifi_change_password = 2131624071;
    public static final int choose_wifi_delete_password = 2131624072;
    public static final int choose_wifi_tips = 2131624073;
    public static final int confirm_button = 2131624095;
    public static final int current_phone_wifi = 2131624109;

    public static final int device_manipulate = 2131624128;

    public static final int empty_wifi_near = 2131624179;

    public static final int ignore = 2131624232;
    public static final int k_s = 2131624245;
    public static final int know_button = 2131624246;
    /**
     * The kuailian_ fields form one prefix group, yet each is an independent constant: nothing in
     * this class links them, so renaming one changes no other.
     */
    public static final int kuailian_cancel = 2131624247;
    public static final int kuailian_complete = 2131624248;
    public static final int kuailian_connectting_cloud = 2131624249;
    public static final int kuailian_connectting_router = 2131624250;
    public static final int kuailian_fail_auth = 2131624252;
    public static final int kuailian_fail_connect = 2131624253;
    public static final int kuailian_fail_dhcp = 2131624254;
    public static final int kuailian_failed = 2131624255;
    public static final int kuailian_failed_phone_router = 2131624256;
    public static final int kuailian_failed_result = 2131624257;
    public static final int kuailian_finish_now = 2131624258;
    public static final int kuailian_get_error_help = 2131624259;
    /**
     * The numbered titles _1 to _4 are four separate fields with no array behind them, so code
     * that picks a title by step number must map the step to a field itself.
     */
    public static final int kuailian_main_title_1 = 2131624260;
    public static final int kuailian_main_title_2 = 2131624261;
    public static final int kuailian_main_title_3 = 2131624262;
    public static final int kuailian_main_title_4 = 2131624263;
    public static final int kuailian_network_error = 2131624264;
    public static final int kuailian_network_slow = 2131624265;
    public static final int kuailian_network_slow_final_error = 2131624266;
    public static final int kuailian_network_test = 2131624267;
    public static final int kuailian_retry_network = 2131624269;
    public static final int kuailian_still_connect = 2131624271;
    public static final int kuailian_sub_main_device_count = 2131624272;
    public static final int kuailian_sub_main_device_finish = 2131624273;
    public static final int kuailian_sub_main_title_1 = 2131624274;
    public static final int kuailian_sub_main_title_2 = 2131624275;
    /**
     * Title 3 is split into four fields, _3_1 to _3_4, which sit between kuailian_sub_main_title_2
     * and kuailian_sub_main_title_4 in both name and value.
     */
    public static final int kuailian_sub_main_title_3_1 = 2131624276;
    public static final int kuailian_sub_main_title_3_2 = 2131624277;
    public static final int kuailian_sub_main_title_3_3 = 2131624278;
    public static final int kuailian_sub_main_title_3_4 = 2131624279;
    public static final int kuailian_sub_main_title_4 = 2131624280;
    public static final int kuailian_success = 2131624281;
    public static final int kuailian_success_phone_router = 2131624282;
    /**
     * Only states 1 to 3 have a field here; a state numbered 0 or 4 has no matching constant in
     * this class.
     */
    public static final int kuailian_uap_state_1 = 2131624283;
    public static final int kuailian_uap_state_2 = 2131624284;
    public static final int kuailian_uap_state_3 = 2131624285;
    public static final int kuailian_wifi_security_type = 2131624291;
    public static final int kualian_conn_title = 2131624292;
    public static final int kualian_unconn_title = 2131624293;

    /**
     * The license_ fields are three distinct values: one for the title and one each for the
     * positive and negative buttons.
     */
    public static final int license_negative_btn = 2131624298;
    public static final int license_positive_btn = 2131624299;
    public static final int license_title = 2131624300;

    /**
     * The login_ group lists each message as its own constant, so the fail, hint and title texts
     * for the dynamic token are chosen by field name, not by any shared index.
     */
    public static final int login_account_hint = 2131624303;
    public static final int login_account_login = 2131624304;
    public static final int login_change_account = 2131624305;
    public static final int login_dynamic_token_fail = 2131624306;
    public static final int login_dynamic_token_hint = 2131624307;
    public static final int login_dynamic_token_title = 2131624308;
    public static final int login_dynamic_token_trust = 2131624309;
    public static final int login_forget_password = 2131624310;
    public static final int login_new_user_register = 2131624312;
    public static final int login_passport_input_fail = 2131624314;
    public static final int login_passport_login_fail = 2131624315;
    public static final int login_passport_login_waiting = 2131624316;
    public static final int login_password_hint = 2131624317;
    public static final int login_system_login = 2131624318;
    public static final int login_time_out = 2131624319;
    public static final int login_verify_code_fail = 2131624320;
    public static final int login_verify_code_hint = 2131624321;

    public static final int m_s = 2131624324;




    public static final int next_button = 2131624358;


    public static final int refreshing_no_point = 2131624406;
    public static final int refreshing_retry = 2131624407;
    public static final int retrieve_failed = 2131624455;


    public static final int scanning_device_please_wait = 2131624464;




    public static final int setting_title = 2131624481;

    public static final int smaller_symbol = 2131624488;

    public static final int smart_config_connect_timeout = 2131624493;

    public static final int smart_config_hide_passwd = 2131624501;

    public static final int smart_config_passwd_failed_final_sub_title = 2131624504;

    public static final int smart_config_show_passwd = 2131624507;

    public static final int smart_config_yellow_light_blinking = 2131624509;

    public static final int status_error_cable_not_plugin_body = 2131624546;

    public static final int title_activity_device_aux_aircondition_activiy = 2131624557;

    public static final int title_activity_speaker = 2131624559;

    public static final int unauthoried_tip = 2131624565;







    /**
     * The wifi_ group begins here; wifi_save_passwd (2131624612) differs from kuailian_save_passwd
     * (2131624270), so the two are not interchangeable.
     */
    public static final int wifi_password_input_again = 2131624610;
    public static final int wifi_rescan_wifi = 2131624611;
    public static final int wifi_save_passwd = 2131624612;
    public static final int wifi_setting_choose = 2131624613;
    public static final int wifi_setting_connect = 2131624614;
    public static final int wifi_setting_connection_failed = 2131624615;
    public static final int wifi_setting_connectting = 2131624616;
    public static final int wifi_setting_icon_text = 2131624617;
    public static final int wifi_setting_wifi_opening = 2131624618;
    public static final int wifi_setting_wifi_scanning = 2131624619;
    public static final int wifi_setting_wifi_title = 2131624620;

    /**
     * All values stay below Integer.MAX_VALUE (2147483647); a larger literal assigned to an int
     * field would not compile.
     */
    public static final int xiaomi_app_name = 2131624626;
    /**
     * These three break the lower-case naming and have values below action_back (2131623936 to
     * 2131623938 against 2131623980); since callers read fields by name, placing them at the end
     * changes nothing.
     */
    public static final int ServiceList = 2131623938;
    public static final int Management = 2131623936;
    public static final int PropertyList = 2131623937;

    /**
     * confirm (2131624093) and confirm_button (2131624095) are different fields with different
     * values, as are retry, common_retry and kuailian_retry_network; choosing one over another
     * selects a different value.
     */
    public static final int confirm = 2131624093;
    public static final int common_retry = 2131624092;
    public static final int common_complete = 2131624087;
    /**
     * refreshing, refreshing_no_point, refreshing_retry, release_to_refresh and pull_down_refresh
     * are five separate constants, one for each value a refresh control may show.
     */
    public static final int refreshing = 2131624405;
    public static final int release_to_refresh = 2131624447;
    public static final int retry = 2131624456;
    public static final int pull_down_refresh = 2131624397;
    /**
     * From here on fields are not sorted by value; a new one may go anywhere, provided its name is
     * not already declared, because a repeated field name in one class does not compile.
     */
    public static final int web_shell_loading=2131624599;
    public static final int click_input_password=2131624082;
    public static final int ble_combo_error=2131624044;
    public static final int ble_combo_pwd_error=2131624045;
    public static final int open_wifi_failed=2131624366;
    public static final int param_question_choose_wifi_tips=2131624370;
    public static final int near_wifi=2131624344;
    public static final int not_support_5g=2131624364;
    public static final int smart_config_current_wifi=2131624496;
    public static final int kuailian_save_passwd=2131624270;
    public static final int kuailian_unsafe_wifi=2131624287;
    /**
     * kuailian_unsafe_wifi_content and kuailian_unsafe_wifi_content_1 are separate fields, as are
     * kuailian_no_passwd and kuailian_unsafe_wifi_no_password.
     */
    public static final int kuailian_no_passwd=2131624268;
    public static final int kuailian_unsafe_wifi_no_password=2131624290;
    public static final int kuailian_unsafe_wifi_content_1=2131624289;
    public static final int kuailian_unsafe_wifi_content=2131624288;
    public static final int kuailian_unconn_reason=2131624286;
    public static final int kuailian_contain_unsupport_char=2131624251;
    public static final int edit_choose_wifi_title=2131624165;
    public static final int choose_other_wifi_title=2131624070;
    public static final int device_choose_wifi=2131624123;
    public static final int sure_delete_wifi=2131624551;
    public static final int switch_router_manually=2131624552;
    public static final int wifi_signal_weak=2131624621;
    public static final int get_wifi_scan_result_error=2131624207;

    /**
     * common_cancel (2131624086), cancel (2131624059) and kuailian_cancel (2131624247) are three
     * distinct values.
     */
    public static final int common_cancel=2131624086;
    public static final int smart_config_passwd_failed_sub_title=2131624505;
    public static final int smart_config_passwd_failed=2131624503;
    public static final int smart_config_failed_connect_ap_solution=2131624499;
    public static final int smart_config_failed_connect_ap=2131624498;
    public static final int smart_config_device_connecting=2131624497;
    public static final int smart_config_find_new_device_error=2131624500;
    public static final int smart_config_set_wifi_btn=2131624506;
    /**
     * smart_config_connect_timeout_first (2131624494) sits one above smart_config_connect_timeout
     * (2131624493); the two are read separately.
     */
    public static final int smart_config_connect_timeout_first=2131624494;
    /**
     * The connect_ap_error fields are declared as dialog, title, sub_title, while their values run
     * 2131624490, 2131624492, 2131624491; declaration order does not follow value order.
     */
    public static final int smart_config_connect_ap_error_dialog=2131624490;
    public static final int smart_config_connect_ap_error_title=2131624492;
    public static final int smart_config_connect_ap_error_sub_title=2131624491;
    public static final int common_next_step=2131624091;
    public static final int smart_config_connecting_sub_title=2131624495;
    public static final int smart_config_update_connection_state=2131624508;
    public static final int smart_config_ap_connect_sub_title=2131624489;
    public static final int smart_config_manual_text=2131624502;
    public static final int common_device_name=2131624088;
    public static final int common_mieda_device=2131624090;

}
