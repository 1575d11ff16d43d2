/*
 * Keeps a sorted table of named int constants in a final class that cannot be instantiated, and it
 * runs no logic and holds no other state. Every field is a static final int with a literal
 * initializer. That makes it a compile-time constant, which javac inlines into calling classes and
 * which may serve as a switch case label. Values climb strictly with declaration order, which here
 * also follows the alphabetical order of the names. Each value is positive and larger than every
 * value in R$anim, so the two tables never overlap.
 */
package com.google.android.material;

/**
 * With no instance members and a private constructor, reading any field needs no object, and final
 * rules out subclasses.
 */
public final class R$drawable {
    /**
     * The first two values are consecutive, 2131230760 and 2131230761, after which the sequence
     * skips to 2131230791, a gap of 30. A neighbour's value therefore can't be predicted by adding
     * one.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230760;
    public static final int abc_action_bar_item_background_material = 2131230761;
    public static final int abc_btn_borderless_material = 2131230791;
    public static final int abc_btn_check_material = 2131230792;
    public static final int abc_btn_check_material_anim = 2131230793;
    /**
     * The suffixes _000 and _015 sit on adjacent values, 2131230794 and 2131230795, so a numeric
     * suffix in a name has no relation to the stored int.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230794;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230795;
    public static final int abc_btn_colored_material = 2131230796;
    public static final int abc_btn_default_mtrl_shape = 2131230797;
    public static final int abc_btn_radio_material = 2131230798;
    public static final int abc_btn_radio_material_anim = 2131230799;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230800;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230801;
    /**
     * Likewise _00001 and _00012 hold 2131230802 and 2131230803, one apart despite the different
     * suffixes.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230802;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230803;
    /**
     * Values resume at 2131230810 after 2131230803, a gap of 7. Gaps like this recur throughout
     * the table, and nothing in the class gives them a meaning.
     */
    public static final int abc_cab_background_internal_bg = 2131230810;
    public static final int abc_cab_background_top_material = 2131230811;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230812;
    public static final int abc_control_background_material = 2131230815;
    public static final int abc_dialog_material_background = 2131230817;
    public static final int abc_edit_text_material = 2131230822;
    public static final int abc_ic_ab_back_material = 2131230823;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230825;
    public static final int abc_ic_clear_material = 2131230826;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230827;
    public static final int abc_ic_go_search_api_material = 2131230828;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230829;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230830;
    public static final int abc_ic_menu_overflow_material = 2131230831;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230832;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230833;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230834;
    public static final int abc_ic_search_api_material = 2131230835;
    public static final int abc_ic_voice_search_api_material = 2131230836;
    public static final int abc_item_background_holo_dark = 2131230841;
    public static final int abc_item_background_holo_light = 2131230842;
    public static final int abc_list_divider_material = 2131230846;
    public static final int abc_list_divider_mtrl_alpha = 2131230847;
    public static final int abc_list_focused_holo = 2131230848;
    public static final int abc_list_longpressed_holo = 2131230849;
    public static final int abc_list_pressed_holo_dark = 2131230850;
    public static final int abc_list_pressed_holo_light = 2131230851;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230852;
    public static final int abc_list_selector_background_transition_holo_light = 2131230853;
    public static final int abc_list_selector_disabled_holo_dark = 2131230854;
    public static final int abc_list_selector_disabled_holo_light = 2131230855;
    public static final int abc_list_selector_holo_dark = 2131230856;
    public static final int abc_list_selector_holo_light = 2131230857;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230858;
    public static final int abc_popup_background_mtrl_mult = 2131230863;
    public static final int abc_ratingbar_indicator_material = 2131230865;
    public static final int abc_ratingbar_material = 2131230866;
    public static final int abc_ratingbar_small_material = 2131230867;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230870;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230871;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230872;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230873;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230874;
    public static final int abc_seekbar_thumb_material = 2131230877;
    public static final int abc_seekbar_tick_mark_material = 2131230878;
    public static final int abc_seekbar_track_material = 2131230879;
    /**
     * From 2131230879 the sequence skips to 2131230889, a gap of 10, and then runs without a break
     * through 2131230905.
     */
    public static final int abc_spinner_mtrl_am_alpha = 2131230889;
    public static final int abc_spinner_textfield_background_material = 2131230890;
    public static final int abc_star_black_48dp = 2131230891;
    public static final int abc_star_half_black_48dp = 2131230892;
    public static final int abc_switch_thumb_material = 2131230893;
    public static final int abc_switch_track_mtrl_alpha = 2131230894;
    public static final int abc_tab_indicator_material = 2131230895;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230896;
    public static final int abc_text_cursor_material = 2131230897;
    public static final int abc_text_select_handle_left_mtrl = 2131230898;
    public static final int abc_text_select_handle_middle_mtrl = 2131230899;
    public static final int abc_text_select_handle_right_mtrl = 2131230900;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230901;
    public static final int abc_textfield_default_mtrl_alpha = 2131230902;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230903;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230904;
    public static final int abc_textfield_search_material = 2131230905;
    /**
     * Because this field is a compile-time constant, classes already built against it hold the
     * literal 2131230909 themselves. Removing or renumbering it affects them only when they are
     * recompiled.
     */
    public static final int abc_vector_test = 2131230909;
    /**
     * These two names are consecutive at 2131230940 and 2131230941, as are the m3_ names of the
     * same form further down, at 2131231465 and 2131231466.
     */
    public static final int avd_hide_password = 2131230940;
    public static final int avd_show_password = 2131230941;
    /**
     * The value jumps here from 2131230941 to 2131231092, a difference of 151.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231092;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231093;
    public static final int btn_checkbox_unchecked_mtrl = 2131231094;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231095;
    public static final int btn_radio_off_mtrl = 2131231099;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231100;
    public static final int btn_radio_on_mtrl = 2131231101;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231102;
    /**
     * The five design_ fields take 2131231128 through 2131231132 with no gap.
     */
    public static final int design_fab_background = 2131231128;
    public static final int design_ic_visibility = 2131231129;
    public static final int design_ic_visibility_off = 2131231130;
    public static final int design_password_eye = 2131231131;
    public static final int design_snackbar_background = 2131231132;
    /**
     * From 2131231132 the table skips to 2131231190, a gap of 58, and the ic_ fields below are
     * spread out rather than contiguous.
     */
    public static final int ic_arrow_back_black_24 = 2131231190;
    public static final int ic_clear_black_24 = 2131231198;
    public static final int ic_clock_black_24dp = 2131231199;
    public static final int ic_keyboard_black_24dp = 2131231237;
    public static final int ic_m3_chip_check = 2131231238;
    public static final int ic_m3_chip_checked_circle = 2131231239;
    public static final int ic_m3_chip_close = 2131231240;
    public static final int ic_mtrl_checked_circle = 2131231252;
    public static final int ic_mtrl_chip_checked_black = 2131231253;
    public static final int ic_mtrl_chip_checked_circle = 2131231254;
    public static final int ic_mtrl_chip_close_circle = 2131231255;
    public static final int ic_search_black_24 = 2131231274;
    /**
     * After 2131231274 the next value is 2131231464, a gap of 190, which is the widest in this
     * class. From here, 21 m3_ and material_ fields run without a break through 2131231484.
     */
    public static final int m3_appbar_background = 2131231464;
    public static final int m3_avd_hide_password = 2131231465;
    public static final int m3_avd_show_password = 2131231466;
    public static final int m3_password_eye = 2131231467;
    public static final int m3_popupmenu_background_overlay = 2131231468;
    public static final int m3_radiobutton_ripple = 2131231469;
    public static final int m3_selection_control_ripple = 2131231470;
    public static final int m3_tabs_background = 2131231471;
    public static final int m3_tabs_line_indicator = 2131231472;
    public static final int m3_tabs_rounded_line_indicator = 2131231473;
    public static final int m3_tabs_transparent_background = 2131231474;
    public static final int material_cursor_drawable = 2131231475;
    public static final int material_ic_calendar_black_24dp = 2131231476;
    public static final int material_ic_clear_black_24dp = 2131231477;
    public static final int material_ic_edit_black_24dp = 2131231478;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231479;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231480;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231481;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231482;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231483;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231484;
    /**
     * The block from 2131231502 to 2131231538 has no gaps: 37 consecutive values, one per field,
     * in name order.
     */
    public static final int mtrl_bottomsheet_drag_handle = 2131231502;
    public static final int mtrl_checkbox_button = 2131231503;
    public static final int mtrl_checkbox_button_checked_unchecked = 2131231504;
    public static final int mtrl_checkbox_button_icon = 2131231505;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231506;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231507;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231508;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231509;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231510;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231511;
    public static final int mtrl_checkbox_button_unchecked_checked = 2131231512;
    public static final int mtrl_dialog_background = 2131231513;
    public static final int mtrl_dropdown_arrow = 2131231514;
    public static final int mtrl_ic_arrow_drop_down = 2131231515;
    public static final int mtrl_ic_arrow_drop_up = 2131231516;
    public static final int mtrl_ic_cancel = 2131231517;
    public static final int mtrl_ic_check_mark = 2131231518;
    public static final int mtrl_ic_checkbox_checked = 2131231519;
    public static final int mtrl_ic_checkbox_unchecked = 2131231520;
    public static final int mtrl_ic_error = 2131231521;
    public static final int mtrl_ic_indeterminate = 2131231522;
    public static final int mtrl_navigation_bar_item_background = 2131231523;
    public static final int mtrl_popupmenu_background = 2131231524;
    public static final int mtrl_popupmenu_background_overlay = 2131231525;
    /**
     * Ten mtrl_switch_thumb fields follow. Names that differ only in suffix order still hold
     * distinct values: checked_pressed is 2131231528 and pressed_checked is 2131231531, so a
     * comparison against one never matches the other.
     */
    public static final int mtrl_switch_thumb = 2131231526;
    public static final int mtrl_switch_thumb_checked = 2131231527;
    public static final int mtrl_switch_thumb_checked_pressed = 2131231528;
    public static final int mtrl_switch_thumb_checked_unchecked = 2131231529;
    public static final int mtrl_switch_thumb_pressed = 2131231530;
    public static final int mtrl_switch_thumb_pressed_checked = 2131231531;
    public static final int mtrl_switch_thumb_pressed_unchecked = 2131231532;
    public static final int mtrl_switch_thumb_unchecked = 2131231533;
    public static final int mtrl_switch_thumb_unchecked_checked = 2131231534;
    public static final int mtrl_switch_thumb_unchecked_pressed = 2131231535;
    public static final int mtrl_switch_track = 2131231536;
    public static final int mtrl_switch_track_decoration = 2131231537;
    public static final int mtrl_tabs_default_indicator = 2131231538;
    /**
     * This value, 2131231541, stands between two small gaps: 3 after 2131231538 and 3 before
     * 2131231544.
     */
    public static final int navigation_empty_icon = 2131231541;
    /**
     * The notification_ and notify_ fields fill 2131231544 through 2131231555, twelve consecutive
     * values.
     */
    public static final int notification_action_background = 2131231544;
    public static final int notification_bg = 2131231545;
    public static final int notification_bg_low = 2131231546;
    public static final int notification_bg_low_normal = 2131231547;
    public static final int notification_bg_low_pressed = 2131231548;
    public static final int notification_bg_normal = 2131231549;
    public static final int notification_bg_normal_pressed = 2131231550;
    public static final int notification_icon_background = 2131231551;
    public static final int notification_template_icon_bg = 2131231552;
    public static final int notification_template_icon_low_bg = 2131231553;
    public static final int notification_tile_bg = 2131231554;
    public static final int notify_panel_notification_icon_bg = 2131231555;
    /**
     * This field sits alone at 2131231710, 155 above the previous value, and like every other
     * field it is inlined into readers at compile time.
     */
    public static final int test_level_drawable = 2131231710;
    /**
     * The last two values are 2131231714 and 2131231715, the largest in the table. 2131231715 is
     * still 16251932 below Integer.MAX_VALUE (2147483647), so it stays positive.
     */
    public static final int tooltip_frame_dark = 2131231714;
    public static final int tooltip_frame_light = 2131231715;

    /**
     * As the only constructor and private, it stops any instance being made outside the class, and
     * the class itself never creates one.
     */
    private R$drawable() {
    }
}
