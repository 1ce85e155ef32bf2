/*
 * Holds named int constants whose values rise strictly, with no repeats, from 2131230733 to
 * 2131231194 in declaration order. Each is a compile-time constant, so other classes copy the
 * number into their own compiled code, and a changed value reaches them only once they are
 * recompiled. Because all values differ, any of them can sit together as case labels in one
 * switch; a reused value would stop such a switch from compiling. The class keeps no state and has
 * no methods.
 */
package ru.talrifen.cards;

public final class DrawableResources2 {
    /**
     * From this first value, each constant is one more than the one above it, so the run ends at
     * 2131230795 for abc_spinner_textfield_background_material.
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
     * The sequence jumps by three here, from 2131230795 to 2131230798, so no constant in this
     * class holds 2131230796 or 2131230797.
     */
    public static final int abc_switch_thumb_material = 2131230798;
    public static final int abc_switch_track_mtrl_alpha = 2131230799;
    public static final int abc_tab_indicator_material = 2131230800;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230801;
    public static final int abc_text_cursor_material = 2131230802;
    /**
     * Another jump, from 2131230802 to 2131230806, after which the run climbs by one to
     * 2131230811.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230806;
    public static final int abc_textfield_default_mtrl_alpha = 2131230807;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_material = 2131230810;
    public static final int abc_vector_test = 2131230811;
    /**
     * The step here is 22, from 2131230811 to 2131230833, and the pair that starts here is
     * consecutive.
     */
    public static final int avd_hide_password = 2131230833;
    public static final int avd_show_password = 2131230834;
    /**
     * A step of 25 from 2131230834. The eight constants from here through
     * btn_radio_on_to_off_mtrl_animation take 2131230859 to 2131230866.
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
     * A step of 86 from 2131230866, followed by six consecutive values from 2131230952 to
     * 2131230957.
     */
    public static final int design_bottom_navigation_item_background = 2131230952;
    public static final int design_fab_background = 2131230953;
    public static final int design_ic_visibility = 2131230954;
    public static final int design_ic_visibility_off = 2131230955;
    public static final int design_password_eye = 2131230956;
    public static final int design_snackbar_background = 2131230957;
    /**
     * Values resume 61 above the previous constant, and this one and the next three run from
     * 2131231018 to 2131231021.
     */
    public static final int ic_mtrl_checked_circle = 2131231018;
    public static final int ic_mtrl_chip_checked_black = 2131231019;
    public static final int ic_mtrl_chip_checked_circle = 2131231020;
    public static final int ic_mtrl_chip_close_circle = 2131231021;
    /**
     * A step of 43 leads to a run of seven values, 2131231064 through 2131231070.
     */
    public static final int material_ic_calendar_black_24dp = 2131231064;
    public static final int material_ic_clear_black_24dp = 2131231065;
    public static final int material_ic_edit_black_24dp = 2131231066;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231067;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231068;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231069;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231070;
    /**
     * After a step of 7, ten consecutive values run from 2131231077 to 2131231086.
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
     * Only 2131231087 is skipped before this run of twelve, which ends at 2131231099.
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
     * The largest step in the class, 90, comes here. The final three values, 2131231189,
     * 2131231193 and 2131231194, are not consecutive.
     */
    public static final int test_custom_background = 2131231189;
    public static final int tooltip_frame_dark = 2131231193;
    public static final int tooltip_frame_light = 2131231194;

    /**
     * An instance carries nothing, since every member is static, and the final class cannot be
     * extended.
     */
    public DrawableResources2() {
    }
}
