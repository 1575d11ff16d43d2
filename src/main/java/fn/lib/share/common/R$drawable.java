/*
 * Holds a fixed table of named int constants, one per drawable entry, in one final class that
 * can't be instantiated. Callers read the fields statically by name. Nothing is computed at run
 * time, and there is no state beyond the constants. Both names and values run in ascending order
 * down the file, with the names sorted alphabetically. Because each field is a compile-time
 * constant, the Java compiler copies its value into every class that reads it. A class compiled
 * against an older value keeps that old number until it is recompiled.
 */
package fn.lib.share.common;

public final class R$drawable {
  /**
   * First and smallest value in the table, 0x7f080028. Every later constant is larger and shares
   * the 0x7f08 upper half, so the entries differ only in their low 16 bits.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080028;

  public static final int abc_action_bar_item_background_material = 0x7f080029;

  public static final int abc_btn_borderless_material = 0x7f080047;

  public static final int abc_btn_check_material = 0x7f080048;

  /**
   * The `_anim` variants sit beside their static counterparts and take the next consecutive value,
   * for example 0x7f080048 and then 0x7f080049. Renaming one without the other breaks that pairing
   * for any code that relies on both.
   */
  public static final int abc_btn_check_material_anim = 0x7f080049;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08004a;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08004b;

  public static final int abc_btn_colored_material = 0x7f08004c;

  public static final int abc_btn_default_mtrl_shape = 0x7f08004d;

  public static final int abc_btn_radio_material = 0x7f08004e;

  public static final int abc_btn_radio_material_anim = 0x7f08004f;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080050;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080051;

  /**
   * The numeric suffixes 00001 and 00012 are part of the identifiers and must be used as written.
   * The values between neighbouring entries aren't always contiguous.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080052;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080053;

  /**
   * The value jumps from 0x7f080053 on the line above to 0x7f08005a here. The six values 0x54
   * through 0x59 have no field in this class, so code can't reach them by name through this table.
   */
  public static final int abc_cab_background_internal_bg = 0x7f08005a;

  public static final int abc_cab_background_top_material = 0x7f08005b;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08005c;

  public static final int abc_control_background_material = 0x7f08005f;

  public static final int abc_dialog_material_background = 0x7f080061;

  public static final int abc_edit_text_material = 0x7f080066;

  public static final int abc_ic_ab_back_material = 0x7f080067;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080069;

  public static final int abc_ic_clear_material = 0x7f08006a;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08006b;

  public static final int abc_ic_go_search_api_material = 0x7f08006c;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08006d;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08006e;

  public static final int abc_ic_menu_overflow_material = 0x7f08006f;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080070;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080071;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080072;

  public static final int abc_ic_search_api_material = 0x7f080073;

  public static final int abc_ic_voice_search_api_material = 0x7f080074;

  public static final int abc_item_background_holo_dark = 0x7f080079;

  public static final int abc_item_background_holo_light = 0x7f08007a;

  public static final int abc_list_divider_material = 0x7f08007e;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08007f;

  public static final int abc_list_focused_holo = 0x7f080080;

  public static final int abc_list_longpressed_holo = 0x7f080081;

  public static final int abc_list_pressed_holo_dark = 0x7f080082;

  public static final int abc_list_pressed_holo_light = 0x7f080083;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080084;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080085;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080086;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080087;

  public static final int abc_list_selector_holo_dark = 0x7f080088;

  public static final int abc_list_selector_holo_light = 0x7f080089;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08008a;

  public static final int abc_popup_background_mtrl_mult = 0x7f08008f;

  public static final int abc_ratingbar_indicator_material = 0x7f080091;

  public static final int abc_ratingbar_material = 0x7f080092;

  public static final int abc_ratingbar_small_material = 0x7f080093;

  /**
   * This scrubber and seekbar run climbs from 0x7f080096 to 0x7f08009f with one gap. 0x9b and 0x9c
   * are skipped between the track entry and the seekbar thumb.
   */
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080096;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080097;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080098;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080099;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f08009a;

  public static final int abc_seekbar_thumb_material = 0x7f08009d;

  public static final int abc_seekbar_tick_mark_material = 0x7f08009e;

  public static final int abc_seekbar_track_material = 0x7f08009f;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f0800a9;

  public static final int abc_spinner_textfield_background_material = 0x7f0800aa;

  public static final int abc_star_black_48dp = 0x7f0800ab;

  public static final int abc_star_half_black_48dp = 0x7f0800ac;

  public static final int abc_switch_thumb_material = 0x7f0800ad;

  public static final int abc_switch_track_mtrl_alpha = 0x7f0800ae;

  public static final int abc_tab_indicator_material = 0x7f0800af;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f0800b0;

  public static final int abc_text_cursor_material = 0x7f0800b1;

  public static final int abc_text_select_handle_left_mtrl = 0x7f0800b2;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f0800b3;

  public static final int abc_text_select_handle_right_mtrl = 0x7f0800b4;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f0800b5;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f0800b6;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800b7;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800b8;

  public static final int abc_textfield_search_material = 0x7f0800b9;

  public static final int abc_vector_test = 0x7f0800bd;

  /**
   * The names leave the `abc_` prefix here and move to a new range starting at 0x7f0800dc. The
   * alphabetical order of the names still matches the ascending order of the values.
   */
  public static final int avd_hide_password = 0x7f0800dc;

  public static final int avd_show_password = 0x7f0800dd;

  /**
   * The checkbox and radio groups each hold a checked drawable, an unchecked drawable and one
   * transition in each direction. They take consecutive values except for the three-value step
   * from 0x177 to 0x17b.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f080174;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080175;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080176;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080177;

  public static final int btn_radio_off_mtrl = 0x7f08017b;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08017c;

  public static final int btn_radio_on_mtrl = 0x7f08017d;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08017e;

  /**
   * Five consecutive values, 0x198 through 0x19c. `design_password_eye` directly follows the two
   * visibility icons.
   */
  public static final int design_fab_background = 0x7f080198;

  public static final int design_ic_visibility = 0x7f080199;

  public static final int design_ic_visibility_off = 0x7f08019a;

  public static final int design_password_eye = 0x7f08019b;

  public static final int design_snackbar_background = 0x7f08019c;

  /**
   * The two `ic_` clock and keyboard constants are far apart, 0x1df and 0x205. The four `ic_mtrl_`
   * entries after them are contiguous from 0x214 to 0x217.
   */
  public static final int ic_clock_black_24dp = 0x7f0801df;

  public static final int ic_keyboard_black_24dp = 0x7f080205;

  public static final int ic_mtrl_checked_circle = 0x7f080214;

  public static final int ic_mtrl_chip_checked_black = 0x7f080215;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080216;

  public static final int ic_mtrl_chip_close_circle = 0x7f080217;

  /**
   * The only constant here whose name carries the `icon_` prefix rather than `ic_`. It is placed
   * alphabetically after every `ic_` entry.
   */
  public static final int icon_copy_link = 0x7f08024d;

  /**
   * The `material_` block is contiguous from 0x2f3 to 0x2fc. Both the left/right and previous/next
   * arrow pairs appear, each with its own value.
   */
  public static final int material_cursor_drawable = 0x7f0802f3;

  public static final int material_ic_calendar_black_24dp = 0x7f0802f4;

  public static final int material_ic_clear_black_24dp = 0x7f0802f5;

  public static final int material_ic_edit_black_24dp = 0x7f0802f6;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0802f7;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0802f8;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0802f9;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0802fa;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0802fb;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0802fc;

  /**
   * `mtrl_ic_error` at 0x321 follows `mtrl_ic_cancel` at 0x31d. The skipped values 0x31e to 0x320
   * have no field here.
   */
  public static final int mtrl_dialog_background = 0x7f080319;

  public static final int mtrl_dropdown_arrow = 0x7f08031a;

  public static final int mtrl_ic_arrow_drop_down = 0x7f08031b;

  public static final int mtrl_ic_arrow_drop_up = 0x7f08031c;

  public static final int mtrl_ic_cancel = 0x7f08031d;

  public static final int mtrl_ic_error = 0x7f080321;

  public static final int mtrl_navigation_bar_item_background = 0x7f080323;

  public static final int mtrl_popupmenu_background = 0x7f080324;

  public static final int mtrl_tabs_default_indicator = 0x7f080332;

  public static final int navigation_empty_icon = 0x7f080335;

  /**
   * The notification backgrounds run without gaps from 0x338 to 0x343, so their order here also
   * fixes their numeric order.
   */
  public static final int notification_action_background = 0x7f080338;

  public static final int notification_bg = 0x7f080339;

  public static final int notification_bg_low = 0x7f08033a;

  public static final int notification_bg_low_normal = 0x7f08033b;

  public static final int notification_bg_low_pressed = 0x7f08033c;

  public static final int notification_bg_normal = 0x7f08033d;

  public static final int notification_bg_normal_pressed = 0x7f08033e;

  public static final int notification_icon_background = 0x7f08033f;

  public static final int notification_template_icon_bg = 0x7f080340;

  public static final int notification_template_icon_low_bg = 0x7f080341;

  public static final int notification_tile_bg = 0x7f080342;

  public static final int notify_panel_notification_icon_bg = 0x7f080343;

  /**
   * These two constants hold the largest values in the table, 0x3e2 and 0x3e3 in the low bits, and
   * close the alphabetical sequence.
   */
  public static final int tooltip_frame_dark = 0x7f0803e2;

  public static final int tooltip_frame_light = 0x7f0803e3;

  /**
   * The private constructor, together with `final` on the class, means no instance or subclass can
   * exist. All access goes through the static fields.
   */
  private R$drawable() {}
}
