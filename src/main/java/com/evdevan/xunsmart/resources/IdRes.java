/*
 * Maps a list of names to fixed int values as public static final int fields, with no methods or
 * instance state. The values rise strictly from 2131230729 to 2131231428 in the same order as the
 * field names compared by character code, where digits and uppercase letters sort before the
 * underscore and the underscore before lowercase letters, so no value repeats. This whole span
 * lies above the largest drawable value, 2131165715, and below the smallest string value,
 * 2131623939, so an int from this class never equals one from the other two. As compile-time
 * constants, the values are copied into reading classes when those are compiled.
 */
package com.evdevan.xunsmart.resources;

/**
 * Final and stateless like the drawable table; callers read the fields statically and need no
 * instance.
 */
public final class IdRes {
    /**
     * The first 18 fields, action_bar through actions, fill 2131230729 to 2131230746 with no
     * skipped value: 2131230746 minus 2131230729 plus one is 18. actions lands last because the
     * underscore in action_ sorts before s.
     */
    public static final int action_bar = 2131230729;
    public static final int action_bar_activity_content = 2131230730;
    public static final int action_bar_container = 2131230731;
    public static final int action_bar_root = 2131230732;
    public static final int action_bar_spinner = 2131230733;
    public static final int action_bar_subtitle = 2131230734;
    public static final int action_bar_title = 2131230735;
    public static final int action_container = 2131230736;
    public static final int action_context_bar = 2131230737;
    public static final int action_divider = 2131230738;
    public static final int action_image = 2131230739;
    public static final int action_menu_divider = 2131230740;
    public static final int action_menu_presenter = 2131230741;
    public static final int action_mode_bar = 2131230742;
    public static final int action_mode_bar_stub = 2131230743;
    public static final int action_mode_close_button = 2131230744;
    public static final int action_text = 2131230745;
    public static final int actions = 2131230746;
    public static final int activity_chooser_view_content = 2131230748;
    public static final int activity_main = 2131230751;
    public static final int add = 2131230756;
    /**
     * Mixed-case names such as alertTitle are kept as written; the ordering compares them by
     * character code, not case-insensitively.
     */
    public static final int alertTitle = 2131230760;
    public static final int async = 2131230768;
    public static final int auto = 2131230769;
    public static final int blocking = 2131230786;
    public static final int bottom = 2131230787;
    public static final int buttonPanel = 2131230817;
    public static final int center = 2131230820;
    public static final int checkbox = 2131230829;
    public static final int chronometer = 2131230831;
    public static final int container = 2131230844;
    public static final int content = 2131230845;
    public static final int contentPanel = 2131230846;
    public static final int coordinator = 2131230849;
    public static final int custom = 2131230853;
    public static final int customPanel = 2131230854;
    public static final int decor_content_parent = 2131230859;
    public static final int default_activity_button = 2131230860;
    /**
     * The five design_ identifiers take the consecutive values 2131230869 through 2131230873,
     * bottom_sheet first and navigation_view last.
     */
    public static final int design_bottom_sheet = 2131230869;
    public static final int design_menu_item_action_area = 2131230870;
    public static final int design_menu_item_action_area_stub = 2131230871;
    public static final int design_menu_item_text = 2131230872;
    public static final int design_navigation_view = 2131230873;
    public static final int edit_query = 2131230896;
    public static final int end = 2131230903;
    public static final int expand_activities_button = 2131230915;
    public static final int expanded_menu = 2131230916;
    public static final int fill = 2131230917;
    public static final int filled = 2131230920;
    public static final int fixed = 2131230925;
    public static final int forever = 2131230930;
    public static final int ghost_view = 2131230934;
    public static final int group_divider = 2131230937;
    public static final int home = 2131230943;
    public static final int icon = 2131230945;
    public static final int icon_group = 2131230946;
    public static final int image = 2131230949;
    public static final int info = 2131230955;
    public static final int italic = 2131230964;
    /**
     * Between item_touch_helper_previous_elevation at 2131230969 and labeled at 2131231020 the
     * values jump by 51, yet the rising order by name is kept.
     */
    public static final int item_touch_helper_previous_elevation = 2131230969;
    public static final int labeled = 2131231020;
    public static final int largeLabel = 2131231021;
    public static final int left = 2131231074;
    public static final int line1 = 2131231079;
    public static final int line3 = 2131231080;
    /**
     * listMode, 2131231086, comes before list_item, 2131231087, because uppercase M has code 77
     * and the underscore 95; a case-insensitive sort would reverse the pair and break the match
     * between name order and value order.
     */
    public static final int listMode = 2131231086;
    public static final int list_item = 2131231087;
    public static final int masked = 2131231103;
    public static final int message = 2131231110;
    public static final int mini = 2131231115;
    public static final int mtrl_child_content_container = 2131231123;
    public static final int mtrl_internal_children_alpha_tag = 2131231124;
    public static final int multiply = 2131231125;
    public static final int navigation_header_container = 2131231127;
    public static final int none = 2131231138;
    public static final int normal = 2131231139;
    /**
     * Three notification_ identifiers share the unbroken span 2131231141 to 2131231143, with
     * main_column before main_column_container as the shorter prefix.
     */
    public static final int notification_background = 2131231141;
    public static final int notification_main_column = 2131231142;
    public static final int notification_main_column_container = 2131231143;
    public static final int outline = 2131231148;
    public static final int parallax = 2131231150;
    public static final int parentPanel = 2131231152;
    public static final int parent_matrix = 2131231153;
    public static final int pin = 2131231159;
    public static final int progress_circular = 2131231163;
    public static final int progress_horizontal = 2131231164;
    public static final int radio = 2131231178;
    public static final int right = 2131231191;
    public static final int right_icon = 2131231194;
    public static final int right_side = 2131231196;
    /**
     * The three save_ identifiers run 2131231207 to 2131231209, ordered image_matrix,
     * non_transition_alpha, scale_type.
     */
    public static final int save_image_matrix = 2131231207;
    public static final int save_non_transition_alpha = 2131231208;
    public static final int save_scale_type = 2131231209;
    public static final int screen = 2131231212;
    public static final int scrollIndicatorDown = 2131231214;
    public static final int scrollIndicatorUp = 2131231215;
    public static final int scrollView = 2131231216;
    public static final int scrollable = 2131231217;
    public static final int search_badge = 2131231218;
    public static final int search_bar = 2131231219;
    /**
     * Eight search_ fields from search_button to search_voice_btn take every value from 2131231222
     * to 2131231229.
     */
    public static final int search_button = 2131231222;
    public static final int search_close_btn = 2131231223;
    public static final int search_edit_frame = 2131231224;
    public static final int search_go_btn = 2131231225;
    public static final int search_mag_icon = 2131231226;
    public static final int search_plate = 2131231227;
    public static final int search_src_text = 2131231228;
    public static final int search_voice_btn = 2131231229;
    public static final int select_dialog_listview = 2131231236;
    public static final int selected = 2131231238;
    public static final int shortcut = 2131231244;
    public static final int smallLabel = 2131231252;
    public static final int snackbar_action = 2131231256;
    public static final int snackbar_text = 2131231257;
    public static final int spacer = 2131231262;
    public static final int split_action_bar = 2131231265;
    public static final int src_atop = 2131231268;
    public static final int src_in = 2131231269;
    public static final int src_over = 2131231270;
    public static final int start = 2131231272;
    public static final int stretch = 2131231281;
    public static final int submenuarrow = 2131231282;
    public static final int submit_area = 2131231283;
    public static final int tabMode = 2131231290;
    public static final int tag_transition_group = 2131231291;
    public static final int tag_unhandled_key_event_manager = 2131231292;
    public static final int tag_unhandled_key_listeners = 2131231293;
    /**
     * Among the text fields, text2 precedes textSpacerNoButtons, which precedes
     * text_input_password_toggle and textinput_counter, since a digit sorts before an uppercase
     * letter, which sorts before the underscore and then lowercase letters; the values 2131231297,
     * 2131231298, 2131231302 and 2131231303 follow suit.
     */
    public static final int text = 2131231295;
    public static final int text2 = 2131231297;
    public static final int textSpacerNoButtons = 2131231298;
    public static final int textSpacerNoTitle = 2131231299;
    public static final int text_input_password_toggle = 2131231302;
    public static final int textinput_counter = 2131231303;
    public static final int textinput_error = 2131231304;
    public static final int textinput_helper_text = 2131231305;
    public static final int time = 2131231307;
    public static final int title = 2131231310;
    public static final int titleDividerNoCustom = 2131231311;
    public static final int title_template = 2131231322;
    public static final int top = 2131231323;
    public static final int topPanel = 2131231324;
    public static final int touch_outside = 2131231327;
    /**
     * The five transition_ identifiers fill 2131231328 to 2131231332 without a gap, current_scene
     * first and transform last.
     */
    public static final int transition_current_scene = 2131231328;
    public static final int transition_layout_save = 2131231329;
    public static final int transition_position = 2131231330;
    public static final int transition_scene_layoutid_cache = 2131231331;
    public static final int transition_transform = 2131231332;
    public static final int uniform = 2131231383;
    public static final int unlabeled = 2131231384;
    public static final int up = 2131231385;
    public static final int view_offset_helper = 2131231402;
    public static final int visible = 2131231405;
    /**
     * wrap_content holds the largest value here, 2131231428, which is 16252219 below
     * Integer.MAX_VALUE, so every literal in the class fits in an int.
     */
    public static final int wrap_content = 2131231428;
}
