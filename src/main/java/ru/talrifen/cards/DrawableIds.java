/*
 * Maps drawable-style names to fixed int values in one final holder class that has only static
 * constants and no methods, so callers read them as DrawableIds.name. Each field is static final
 * with a literal initializer, which makes it a compile-time constant that javac copies into every
 * class referring to it; a changed value here reaches a using class only once that class is
 * recompiled as well. The values rise strictly from the first field to the last, in the same order
 * as the alphabetically sorted names, so no two fields share a value.
 */
package ru.talrifen.cards;

/**
 * No constructor is declared, so Java supplies a public no-argument one; an instance would carry
 * no state, since every member is static.
 */
public final class DrawableIds {
    /**
     * The first value is 2131230733, and from here through
     * abc_spinner_textfield_background_material the values run with no gap, 63 names on the 63
     * integers 2131230733 to 2131230795, each one more than the field above it.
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
    /**
     * The sequence skips here: 2131230795 is followed by 2131230798, so 2131230796 and 2131230797
     * are held by no field in this class; code that switches on these ints relies on every value
     * being distinct, so a value added in such a gap must not repeat one already listed.
     */
    public static final int abc_switch_thumb_material = 2131230798;
    public static final int abc_switch_track_mtrl_alpha = 2131230799;
    public static final int abc_tab_indicator_material = 2131230800;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230801;
    public static final int abc_text_cursor_material = 2131230802;
    /**
     * A second skip: abc_text_cursor_material holds 2131230802 and this field 2131230806, leaving
     * 2131230803 to 2131230805 unassigned here.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230806;
    public static final int abc_textfield_default_mtrl_alpha = 2131230807;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_material = 2131230810;
    public static final int abc_vector_test = 2131230811;
    /**
     * After abc_vector_test at 2131230811 the next value is 2131230833, a jump of 22 that leaves
     * 21 integers unassigned; the two avd_ entries then sit on consecutive values.
     */
    public static final int avd_hide_password = 2131230833;
    public static final int avd_show_password = 2131230834;
    /**
     * The eight btn_ fields take 2131230859 to 2131230866 without a break, after a jump of 25 from
     * avd_show_password at 2131230834.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230859;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230860;
    public static final int btn_checkbox_unchecked_mtrl = 2131230861;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230862;
    public static final int btn_radio_off_mtrl = 2131230863;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230864;
    public static final int btn_radio_on_mtrl = 2131230865;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230866;
    /**
     * clear_button at 2131230878 is followed by the 19 common_ fields on 2131230879 to 2131230897,
     * a run of 20 consecutive values.
     */
    public static final int clear_button = 2131230878;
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
     * The core_ fields form two runs: 2131230920 to 2131230922, then, after seven skipped
     * integers, 2131230930 to 2131230934.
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
     * The four cw_pin_circle_ fields hold 2131230946 to 2131230949; design_ then resumes at
     * 2131230952, so 2131230950 and 2131230951 belong to no field.
     */
    public static final int cw_pin_circle_blue = 2131230946;
    public static final int cw_pin_circle_empty = 2131230947;
    public static final int cw_pin_circle_green = 2131230948;
    public static final int cw_pin_circle_red = 2131230949;
    /**
     * The six design_ fields run on consecutive values from 2131230952 to 2131230957.
     */
    public static final int design_bottom_navigation_item_background = 2131230952;
    public static final int design_fab_background = 2131230953;
    public static final int design_ic_visibility = 2131230954;
    public static final int design_ic_visibility_off = 2131230955;
    public static final int design_password_eye = 2131230956;
    public static final int design_snackbar_background = 2131230957;
    /**
     * The two googleg_ fields sit at 2131230961 and 2131230962; the next value, ic_close_white at
     * 2131230990, comes 28 higher.
     */
    public static final int googleg_disabled_color_18 = 2131230961;
    public static final int googleg_standard_color_18 = 2131230962;
    public static final int ic_close_white = 2131230990;
    /**
     * The four ic_mtrl_ fields hold 2131231018 to 2131231021, 28 above ic_close_white.
     */
    public static final int ic_mtrl_checked_circle = 2131231018;
    public static final int ic_mtrl_chip_checked_black = 2131231019;
    public static final int ic_mtrl_chip_checked_circle = 2131231020;
    public static final int ic_mtrl_chip_close_circle = 2131231021;
    /**
     * The seven material_ic_ fields run on 2131231064 to 2131231070, after the widest skip so far,
     * 42 integers above 2131231021 left unassigned.
     */
    public static final int material_ic_calendar_black_24dp = 2131231064;
    public static final int material_ic_clear_black_24dp = 2131231065;
    public static final int material_ic_edit_black_24dp = 2131231066;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231067;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231068;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231069;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231070;
    /**
     * The nine mtrl_ fields take 2131231077 to 2131231085, and navigation_empty_icon follows
     * directly at 2131231086.
     */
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
     * The notification and notify_ fields hold twelve consecutive values, 2131231088 to
     * 2131231099, with 2131231087 skipped just before them.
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
     * The widest skip in the class lies before this field: 2131231099 is followed by 2131231159,
     * leaving 59 integers with no field; the four rcw_ values then run to 2131231162.
     */
    public static final int rcw_border_background = 2131231159;
    public static final int rcw_card_shimmer_background = 2131231160;
    public static final int rcw_cvc_background = 2131231161;
    public static final int rcw_outline_background = 2131231162;
    /**
     * test_custom_background stands alone at 2131231189, 26 integers after the last rcw_ value and
     * three before the tooltip_ pair.
     */
    public static final int test_custom_background = 2131231189;
    /**
     * The two tooltip_frame_ values, 2131231193 and 2131231194, begin a run that carries on
     * through every uikit_ field below without a break.
     */
    public static final int tooltip_frame_dark = 2131231193;
    public static final int tooltip_frame_light = 2131231194;
    /**
     * The 25 uikit_ fields occupy 2131231195 to 2131231219, so together with the two tooltip_
     * entries the last 27 fields of the class are consecutive.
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
    /**
     * This last field has the largest value, 2131231219, still below the int limit of 2147483647;
     * the class spans the 487 integers from 2131230733 to 2131231219 with 190 fields, so 297 of
     * those values are held by no field here.
     */
    public static final int uikit_warning = 2131231219;
}
