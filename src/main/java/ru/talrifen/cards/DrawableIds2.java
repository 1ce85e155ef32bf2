/*
 * Defines named int constants, one per resource-style name, for other code to use in place of
 * literal numbers. The names are sorted and the values rise strictly with them, so no two
 * constants share a value, but the sequence skips numbers in many places. The class only holds
 * data and has no methods, no mutable state and no call order to respect.
 */
package ru.talrifen.cards;

/**
 * Every field is a static final int set from a literal, so each is a compile-time constant. javac
 * copies the number into every class that reads it, so a value changed here reaches those classes
 * only after they are recompiled too. Being constant expressions, the fields may also serve as
 * switch case labels, where two labels with the same value would be a compile error.
 */
public final class DrawableIds2 {
    /**
     * The abc_ entries run without a break: 79 names from 2131230733 to 2131230811, since
     * 2131230811 − 2131230733 = 78 and one more counts the first. A new name sorted into the
     * middle of this block has no free value between its neighbours, so it cannot keep both the
     * sort order and uniqueness unless later values shift.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230733;
    public static final int abc_action_bar_item_background_material = 2131230734;
    public static final int abc_btn_borderless_material = 2131230735;
    public static final int abc_btn_check_material = 2131230736;
    public static final int abc_btn_check_material_anim = 2131230737;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230739;
    public static final int abc_btn_colored_material = 2131230740;
    public static final int abc_btn_default_mtrl_shape = 2131230741;
    public static final int abc_btn_radio_material = 2131230742;
    public static final int abc_btn_radio_material_anim = 2131230743;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230744;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230745;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230746;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230747;
    public static final int abc_cab_background_internal_bg = 2131230748;
    public static final int abc_cab_background_top_material = 2131230749;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230750;
    public static final int abc_control_background_material = 2131230751;
    public static final int abc_dialog_material_background = 2131230752;
    public static final int abc_edit_text_material = 2131230753;
    public static final int abc_ic_ab_back_material = 2131230754;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230755;
    public static final int abc_ic_clear_material = 2131230756;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230757;
    public static final int abc_ic_go_search_api_material = 2131230758;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230759;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230760;
    public static final int abc_ic_menu_overflow_material = 2131230761;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230762;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230763;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230764;
    public static final int abc_ic_search_api_material = 2131230765;
    public static final int abc_ic_voice_search_api_material = 2131230766;
    public static final int abc_item_background_holo_dark = 2131230767;
    public static final int abc_item_background_holo_light = 2131230768;
    public static final int abc_list_divider_material = 2131230769;
    public static final int abc_list_divider_mtrl_alpha = 2131230770;
    public static final int abc_list_focused_holo = 2131230771;
    public static final int abc_list_longpressed_holo = 2131230772;
    public static final int abc_list_pressed_holo_dark = 2131230773;
    public static final int abc_list_pressed_holo_light = 2131230774;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
    public static final int abc_list_selector_background_transition_holo_light = 2131230776;
    public static final int abc_list_selector_disabled_holo_dark = 2131230777;
    public static final int abc_list_selector_disabled_holo_light = 2131230778;
    public static final int abc_list_selector_holo_dark = 2131230779;
    public static final int abc_list_selector_holo_light = 2131230780;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
    public static final int abc_popup_background_mtrl_mult = 2131230782;
    public static final int abc_ratingbar_indicator_material = 2131230783;
    public static final int abc_ratingbar_material = 2131230784;
    public static final int abc_ratingbar_small_material = 2131230785;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
    public static final int abc_seekbar_thumb_material = 2131230791;
    public static final int abc_seekbar_tick_mark_material = 2131230792;
    public static final int abc_seekbar_track_material = 2131230793;
    public static final int abc_spinner_mtrl_am_alpha = 2131230794;
    public static final int abc_spinner_textfield_background_material = 2131230795;
    public static final int abc_star_black_48dp = 2131230796;
    public static final int abc_star_half_black_48dp = 2131230797;
    public static final int abc_switch_thumb_material = 2131230798;
    public static final int abc_switch_track_mtrl_alpha = 2131230799;
    public static final int abc_tab_indicator_material = 2131230800;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230801;
    public static final int abc_text_cursor_material = 2131230802;
    public static final int abc_text_select_handle_left_mtrl = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl = 2131230804;
    public static final int abc_text_select_handle_right_mtrl = 2131230805;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230806;
    public static final int abc_textfield_default_mtrl_alpha = 2131230807;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_material = 2131230810;
    public static final int abc_vector_test = 2131230811;
    /**
     * Numbering jumps here from 2131230811 to 2131230831, skipping the 19 values 2131230812 to
     * 2131230830. The ids therefore do not form one dense range, and no id can be computed from
     * another by adding an offset.
     */
    public static final int add_blue = 2131230831;
    public static final int all = 2131230832;
    public static final int avd_hide_password = 2131230833;
    public static final int avd_show_password = 2131230834;
    public static final int back = 2131230835;
    public static final int background = 2131230836;
    public static final int bd_alert_fine = 2131230837;
    /**
     * 2131230838 is skipped after bd_alert_fine. The six bg_button_ constants that follow are
     * consecutive, grouped by colour and ordered disabled, enabled, pressed by name within each
     * colour.
     */
    public static final int bg_button_blue_solid_disabled = 2131230839;
    public static final int bg_button_blue_solid_enabled = 2131230840;
    public static final int bg_button_blue_solid_pressed = 2131230841;
    public static final int bg_button_grey_solid_disabled = 2131230842;
    public static final int bg_button_grey_solid_enabled = 2131230843;
    public static final int bg_button_grey_solid_pressed = 2131230844;
    public static final int bg_penalty_count = 2131230845;
    public static final int bg_placeholder_card = 2131230846;
    public static final int bg_placeholder_card_number = 2131230847;
    public static final int bg_shimmer_item_for_fine_details = 2131230848;
    public static final int bg_shimmer_photo = 2131230849;
    /**
     * After bg_shimmer_photo at 2131230849 the next value is 2131230855, a skip of five numbers.
     */
    public static final int blue_bell = 2131230855;
    public static final int blue_car = 2131230856;
    public static final int blue_cursor = 2131230857;
    public static final int blue_speedometr = 2131230858;
    /**
     * The eight btn_ entries hold 2131230859 through 2131230866 with no skip. card_scanner then
     * takes 2131230868, stepping over 2131230867.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230859;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230860;
    public static final int btn_checkbox_unchecked_mtrl = 2131230861;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230862;
    public static final int btn_radio_off_mtrl = 2131230863;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230864;
    public static final int btn_radio_on_mtrl = 2131230865;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230866;
    public static final int card_scanner = 2131230868;
    public static final int clear_button = 2131230878;
    /**
     * common_full_open_on_phone at 2131230879 and the 18 common_ entries after it form one
     * unbroken run to 2131230897: 2131230897 − 2131230879 = 18, plus one gives 19 constants.
     */
    public static final int common_full_open_on_phone = 2131230879;
    public static final int common_google_signin_btn_icon_dark = 2131230880;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230881;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230882;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230883;
    public static final int common_google_signin_btn_icon_disabled = 2131230884;
    public static final int common_google_signin_btn_icon_light = 2131230885;
    public static final int common_google_signin_btn_icon_light_focused = 2131230886;
    public static final int common_google_signin_btn_icon_light_normal = 2131230887;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230888;
    public static final int common_google_signin_btn_text_dark = 2131230889;
    public static final int common_google_signin_btn_text_dark_focused = 2131230890;
    public static final int common_google_signin_btn_text_dark_normal = 2131230891;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230892;
    public static final int common_google_signin_btn_text_disabled = 2131230893;
    public static final int common_google_signin_btn_text_light = 2131230894;
    public static final int common_google_signin_btn_text_light_focused = 2131230895;
    public static final int common_google_signin_btn_text_light_normal = 2131230896;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230897;
    /**
     * The step from 2131230897 to 2131230920 skips 22 values. Within the core_ prefix there is a
     * second skip, from 2131230922 to 2131230930.
     */
    public static final int core_edit_money_background = 2131230920;
    public static final int core_edit_money_background_activated = 2131230921;
    public static final int core_edit_money_background_default = 2131230922;
    public static final int core_ic_editcard_maestro = 2131230930;
    public static final int core_ic_editcard_master = 2131230931;
    public static final int core_ic_editcard_mir = 2131230932;
    public static final int core_ic_editcard_next = 2131230933;
    public static final int core_ic_editcard_visa = 2131230934;
    /**
     * The four cw_pin_circle_ entries sit at 2131230946 to 2131230949. deers then skips
     * 2131230950, and the design_ entries continue unbroken from 2131230952 to 2131230957.
     */
    public static final int cw_pin_circle_blue = 2131230946;
    public static final int cw_pin_circle_empty = 2131230947;
    public static final int cw_pin_circle_green = 2131230948;
    public static final int cw_pin_circle_red = 2131230949;
    public static final int deers = 2131230951;
    public static final int design_bottom_navigation_item_background = 2131230952;
    public static final int design_fab_background = 2131230953;
    public static final int design_ic_visibility = 2131230954;
    public static final int design_ic_visibility_off = 2131230955;
    public static final int design_password_eye = 2131230956;
    public static final int design_snackbar_background = 2131230957;
    /**
     * forward at 2131230959 follows after one skipped value, and the next three entries continue
     * the run to 2131230962.
     */
    public static final int forward = 2131230959;
    public static final int g_pay_logo = 2131230960;
    public static final int googleg_disabled_color_18 = 2131230961;
    public static final int googleg_standard_color_18 = 2131230962;
    /**
     * The ic_ entries are the most scattered block. Between 2131230978 and 2131231059 values are
     * often skipped singly or in short runs, for example 2131230979 before ic_bailiff_info and
     * 2131231006 to 2131231008 before ic_insurance_rounded.
     */
    public static final int ic_add_rounded = 2131230978;
    public static final int ic_bailiff_info = 2131230980;
    public static final int ic_check = 2131230986;
    public static final int ic_clock = 2131230988;
    public static final int ic_close_blue = 2131230989;
    public static final int ic_close_white = 2131230990;
    public static final int ic_complete = 2131230991;
    public static final int ic_complete_blue = 2131230992;
    public static final int ic_complete_grey = 2131230993;
    public static final int ic_driver_license_rounded = 2131230997;
    public static final int ic_extinguished = 2131230999;
    public static final int ic_extinguished_error = 2131231000;
    public static final int ic_google_pay_card = 2131231004;
    public static final int ic_hidden = 2131231005;
    public static final int ic_insurance_rounded = 2131231009;
    public static final int ic_list_drivers = 2131231011;
    public static final int ic_map_marker = 2131231013;
    public static final int ic_mtrl_checked_circle = 2131231018;
    public static final int ic_mtrl_chip_checked_black = 2131231019;
    public static final int ic_mtrl_chip_checked_circle = 2131231020;
    public static final int ic_mtrl_chip_close_circle = 2131231021;
    public static final int ic_new_card = 2131231026;
    public static final int ic_offer_go_abroad = 2131231028;
    public static final int ic_offer_sign_up = 2131231029;
    public static final int ic_offer_tinkoff_card = 2131231030;
    public static final int ic_ok = 2131231031;
    public static final int ic_payment_history = 2131231032;
    public static final int ic_payment_processing = 2131231033;
    public static final int ic_penalty_gift = 2131231035;
    public static final int ic_penalty_search = 2131231036;
    public static final int ic_question = 2131231040;
    public static final int ic_receipt_error = 2131231043;
    public static final int ic_receipt_success = 2131231044;
    public static final int ic_refresh = 2131231045;
    public static final int ic_refresh_selector = 2131231046;
    public static final int ic_reload = 2131231047;
    public static final int ic_screamer = 2131231049;
    public static final int ic_searching = 2131231050;
    public static final int ic_spinner_arrow = 2131231053;
    public static final int ic_sts_rounded = 2131231057;
    public static final int ic_sync_error = 2131231058;
    public static final int ic_tdrive_percent_icon = 2131231059;
    public static final int item_popup_edit_text_selector = 2131231060;
    /**
     * From maestro at 2131231062 the values run unbroken through navigation_empty_icon at
     * 2131231086. That is 25 constants across several prefixes, because 2131231086 − 2131231062 =
     * 24.
     */
    public static final int maestro = 2131231062;
    public static final int master = 2131231063;
    public static final int material_ic_calendar_black_24dp = 2131231064;
    public static final int material_ic_clear_black_24dp = 2131231065;
    public static final int material_ic_edit_black_24dp = 2131231066;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231067;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231068;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231069;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231070;
    public static final int mir = 2131231071;
    public static final int month_button_normal = 2131231072;
    public static final int month_button_pressed = 2131231073;
    public static final int more = 2131231074;
    public static final int motorcycle_1 = 2131231075;
    public static final int motorcycle_2 = 2131231076;
    public static final int mtrl_dialog_background = 2131231077;
    public static final int mtrl_dropdown_arrow = 2131231078;
    public static final int mtrl_ic_arrow_drop_down = 2131231079;
    public static final int mtrl_ic_arrow_drop_up = 2131231080;
    public static final int mtrl_ic_cancel = 2131231081;
    public static final int mtrl_ic_error = 2131231082;
    public static final int mtrl_popupmenu_background = 2131231083;
    public static final int mtrl_popupmenu_background_dark = 2131231084;
    public static final int mtrl_tabs_default_indicator = 2131231085;
    public static final int navigation_empty_icon = 2131231086;
    /**
     * The twelve notification_ and notify_ entries fill 2131231088 to 2131231099, after one
     * skipped value, 2131231087.
     */
    public static final int notification_action_background = 2131231088;
    public static final int notification_bg = 2131231089;
    public static final int notification_bg_low = 2131231090;
    public static final int notification_bg_low_normal = 2131231091;
    public static final int notification_bg_low_pressed = 2131231092;
    public static final int notification_bg_normal = 2131231093;
    public static final int notification_bg_normal_pressed = 2131231094;
    public static final int notification_icon_background = 2131231095;
    public static final int notification_template_icon_bg = 2131231096;
    public static final int notification_template_icon_low_bg = 2131231097;
    public static final int notification_tile_bg = 2131231098;
    public static final int notify_panel_notification_icon_bg = 2131231099;
    /**
     * This entry skips the ten values 2131231100 to 2131231109. penalty_date_bg then skips
     * 2131231111.
     */
    public static final int payment_status_background = 2131231110;
    public static final int penalty_date_bg = 2131231112;
    public static final int penalty_details_content_shadow = 2131231113;
    /**
     * The 37 penalty_ic_ entries run from 2131231114 to 2131231150 without a break. With the
     * entries around them, the run stretches unbroken from penalty_date_bg at 2131231112 to
     * placeholder_fine_pay_btn at 2131231156.
     */
    public static final int penalty_ic_accident = 2131231114;
    public static final int penalty_ic_belt = 2131231115;
    public static final int penalty_ic_bike = 2131231116;
    public static final int penalty_ic_bottle = 2131231117;
    public static final int penalty_ic_broken_car = 2131231118;
    public static final int penalty_ic_bus = 2131231119;
    public static final int penalty_ic_cap = 2131231120;
    public static final int penalty_ic_car = 2131231121;
    public static final int penalty_ic_cash = 2131231122;
    public static final int penalty_ic_crossroad = 2131231123;
    public static final int penalty_ic_crutch = 2131231124;
    public static final int penalty_ic_disabled = 2131231125;
    public static final int penalty_ic_document = 2131231126;
    public static final int penalty_ic_edge = 2131231127;
    public static final int penalty_ic_flasher = 2131231128;
    public static final int penalty_ic_gavel = 2131231129;
    public static final int penalty_ic_highway = 2131231130;
    public static final int penalty_ic_intersection = 2131231131;
    public static final int penalty_ic_intruder = 2131231132;
    public static final int penalty_ic_light = 2131231133;
    public static final int penalty_ic_medicine = 2131231134;
    public static final int penalty_ic_number = 2131231135;
    public static final int penalty_ic_parking = 2131231136;
    public static final int penalty_ic_passanger = 2131231137;
    public static final int penalty_ic_pedestrian = 2131231138;
    public static final int penalty_ic_phone = 2131231139;
    public static final int penalty_ic_pollution = 2131231140;
    public static final int penalty_ic_speedometer = 2131231141;
    public static final int penalty_ic_stop = 2131231142;
    public static final int penalty_ic_student = 2131231143;
    public static final int penalty_ic_sunglasses = 2131231144;
    public static final int penalty_ic_traffic_light = 2131231145;
    public static final int penalty_ic_triangle = 2131231146;
    public static final int penalty_ic_truck = 2131231147;
    public static final int penalty_ic_turn = 2131231148;
    public static final int penalty_ic_turn_without_signals = 2131231149;
    public static final int penalty_ic_wrong_turn = 2131231150;
    public static final int penalty_icon_bg = 2131231151;
    public static final int placeholder_document = 2131231152;
    public static final int placeholder_fine_description = 2131231153;
    public static final int placeholder_fine_header = 2131231154;
    public static final int placeholder_fine_icon = 2131231155;
    public static final int placeholder_fine_pay_btn = 2131231156;
    /**
     * The rcw_ entries resume at 2131231159 after two skipped values. The selector_ entries then
     * split into 2131231166 to 2131231168 and 2131231172 to 2131231173.
     */
    public static final int rcw_border_background = 2131231159;
    public static final int rcw_card_shimmer_background = 2131231160;
    public static final int rcw_cvc_background = 2131231161;
    public static final int rcw_outline_background = 2131231162;
    public static final int selector_button_blue_solid = 2131231166;
    public static final int selector_button_google_pay = 2131231167;
    public static final int selector_button_grey_solid = 2131231168;
    public static final int selector_loading_btn_text = 2131231172;
    public static final int selector_month_button = 2131231173;
    /**
     * This entry at 2131231177 and shape_progress_horizontal at 2131231183 are six apart although
     * adjacent here, so neighbouring names need not have neighbouring values.
     */
    public static final int shape_bottom_line_blue = 2131231177;
    public static final int shape_progress_horizontal = 2131231183;
    public static final int shape_tag_bg = 2131231184;
    public static final int snowflake = 2131231185;
    public static final int tdrive_bg_pattern = 2131231188;
    public static final int test_custom_background = 2131231189;
    public static final int tinkoff_card_logo = 2131231190;
    public static final int toolbar_bg = 2131231192;
    public static final int tooltip_frame_dark = 2131231193;
    public static final int tooltip_frame_light = 2131231194;
    /**
     * The uikit_ block is one unbroken run of 25 values, 2131231195 to 2131231219. Counting
     * toolbar_bg and tooltip_ before it and the entries after it, the values run without a break
     * from 2131231192 to the last constant.
     */
    public static final int uikit_avatar_background = 2131231195;
    public static final int uikit_avatar_female_black = 2131231196;
    public static final int uikit_avatar_female_white = 2131231197;
    public static final int uikit_avatar_male_black = 2131231198;
    public static final int uikit_avatar_male_white = 2131231199;
    public static final int uikit_avatar_unknown_black = 2131231200;
    public static final int uikit_avatar_unknown_white = 2131231201;
    public static final int uikit_divider = 2131231202;
    public static final int uikit_done = 2131231203;
    public static final int uikit_error = 2131231204;
    public static final int uikit_ic_payment_system_maestro = 2131231205;
    public static final int uikit_ic_payment_system_mc = 2131231206;
    public static final int uikit_ic_payment_system_mc_gold = 2131231207;
    public static final int uikit_ic_payment_system_mcbe = 2131231208;
    public static final int uikit_ic_payment_system_mir = 2131231209;
    public static final int uikit_ic_payment_system_visa_blue = 2131231210;
    public static final int uikit_ic_payment_system_visa_white = 2131231211;
    public static final int uikit_oval_hint = 2131231212;
    public static final int uikit_oval_with_female = 2131231213;
    public static final int uikit_oval_with_male = 2131231214;
    public static final int uikit_oval_with_unknown = 2131231215;
    public static final int uikit_primary_background_button = 2131231216;
    public static final int uikit_secondary_background_button = 2131231217;
    public static final int uikit_tinkoff_avatar = 2131231218;
    public static final int uikit_warning = 2131231219;
    public static final int undefined_vehicle = 2131231220;
    public static final int unknown_card_bg = 2131231221;
    public static final int unknown_card_with_payment_system_bg = 2131231222;
    /**
     * The last and largest value, 2131231223, is below Integer.MAX_VALUE (2147483647), so every
     * constant in the class is positive and fits an int.
     */
    public static final int visa_white = 2131231223;
}
