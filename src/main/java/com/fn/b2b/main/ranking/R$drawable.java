/*
 * Holds a fixed table of named int constants and has no behaviour: each public static final field
 * maps one name to one int, and nothing reads or writes shared state at run time. The 971 values
 * form one unbroken ascending run from 0x7f080028 to 0x7f0803f2, each field exactly one above the
 * field before it. So no two names share a value, and any two can be told apart with ==. Every
 * field is a constant variable under the Java language rules, so code elsewhere that names a field
 * gets the int copied into its own compiled form and can use it as a switch case label or an
 * annotation element. The class cannot be subclassed or instantiated, so the fields are reached
 * only through the class name.
 */
package com.fn.b2b.main.ranking;

/**
 * Declared final and given only a private constructor, so it acts purely as a namespace for the
 * constants below; there is no method or instance state that must be kept in step with them.
 */
public final class R$drawable {
  /**
   * First entry and lowest value of the run. The value of any entry equals 0x7f080028 plus its
   * zero-based position in the list. The low 16 bits climb from 0x0028 here to 0x03f2 at the last
   * entry without ever carrying out, so the upper half, 0x7f08, is the same for every field in the
   * class.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080028;

  /**
   * The value is copied at compile time into any class that references it, as it is for every
   * field here. Changing it in this file without rebuilding those classes leaves them holding the
   * old number, and they would then disagree with this table.
   */
  public static final int abc_action_bar_item_background_material = 0x7f080029;

  public static final int abc_b572f5_corner10 = 0x7f08002a;

  public static final int abc_bg_appraisal_commit = 0x7f08002b;

  public static final int abc_bg_desktop_search = 0x7f08002c;

  public static final int abc_bg_goods_brand_normal = 0x7f08002d;

  public static final int abc_bg_gray_corner = 0x7f08002e;

  public static final int abc_bg_gray_corner_6 = 0x7f08002f;

  public static final int abc_bg_image_verfiy = 0x7f080030;

  public static final int abc_bg_message_delete = 0x7f080031;

  public static final int abc_bg_min_car = 0x7f080032;

  public static final int abc_bg_min_msg = 0x7f080033;

  public static final int abc_bg_off_on_corner = 0x7f080034;

  public static final int abc_bg_on_corner = 0x7f080035;

  public static final int abc_bg_order_complete = 0x7f080036;

  public static final int abc_bg_progressbar = 0x7f080037;

  public static final int abc_bg_scan_btn = 0x7f080038;

  public static final int abc_bg_scan_input = 0x7f080039;

  public static final int abc_bg_scan_rect_view = 0x7f08003a;

  public static final int abc_bg_scan_scanning = 0x7f08003b;

  public static final int abc_bg_search_bar = 0x7f08003c;

  public static final int abc_bg_search_bar_new = 0x7f08003d;

  public static final int abc_bg_search_words = 0x7f08003e;

  public static final int abc_bg_search_words_1ae60012 = 0x7f08003f;

  public static final int abc_bg_tooltop_page = 0x7f080040;

  /**
   * Worked example of the position rule: this is the twenty-sixth entry, so its offset is 25 =
   * 0x19, and 0x7f080028 + 0x19 gives the 0x7f080041 shown.
   */
  public static final int abc_bg_white = 0x7f080041;

  public static final int abc_bg_white_corner = 0x7f080042;

  public static final int abc_bg_white_corner_10 = 0x7f080043;

  public static final int abc_black_corner4 = 0x7f080044;

  public static final int abc_border_gray_corner_3 = 0x7f080045;

  public static final int abc_border_network = 0x7f080046;

  public static final int abc_btn_borderless_material = 0x7f080047;

  public static final int abc_btn_check_material = 0x7f080048;

  public static final int abc_btn_check_material_anim = 0x7f080049;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08004a;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08004b;

  public static final int abc_btn_colored_material = 0x7f08004c;

  public static final int abc_btn_default_mtrl_shape = 0x7f08004d;

  public static final int abc_btn_radio_material = 0x7f08004e;

  public static final int abc_btn_radio_material_anim = 0x7f08004f;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080050;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080051;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080052;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080053;

  public static final int abc_button_20_corner_disabled = 0x7f080054;

  public static final int abc_button_clear_selector = 0x7f080055;

  public static final int abc_button_corner_disabled = 0x7f080056;

  public static final int abc_button_corner_normal = 0x7f080057;

  public static final int abc_button_corner_red = 0x7f080058;

  public static final int abc_button_corner_red_corner15 = 0x7f080059;

  public static final int abc_cab_background_internal_bg = 0x7f08005a;

  public static final int abc_cab_background_top_material = 0x7f08005b;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08005c;

  public static final int abc_cart_num_corner_border_red = 0x7f08005d;

  public static final int abc_cart_num_corner_red = 0x7f08005e;

  public static final int abc_control_background_material = 0x7f08005f;

  public static final int abc_detail_brand_region = 0x7f080060;

  public static final int abc_dialog_material_background = 0x7f080061;

  public static final int abc_divide_grid_frame = 0x7f080062;

  public static final int abc_divide_title = 0x7f080063;

  public static final int abc_divide_title_shadow = 0x7f080064;

  public static final int abc_divide_top = 0x7f080065;

  public static final int abc_edit_text_material = 0x7f080066;

  public static final int abc_ic_ab_back_material = 0x7f080067;

  public static final int abc_ic_ab_back_mtrl_am_alpha = 0x7f080068;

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

  public static final int abc_image_check = 0x7f080075;

  public static final int abc_image_corner_default = 0x7f080076;

  public static final int abc_image_placeholder = 0x7f080077;

  public static final int abc_invalid_corner = 0x7f080078;

  public static final int abc_item_background_holo_dark = 0x7f080079;

  public static final int abc_item_background_holo_light = 0x7f08007a;

  public static final int abc_keyboard_pressed = 0x7f08007b;

  public static final int abc_keyboard_selector = 0x7f08007c;

  public static final int abc_left_navigation_item_noactive = 0x7f08007d;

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

  public static final int abc_message_selector_switch_btn = 0x7f08008b;

  public static final int abc_offten_border = 0x7f08008c;

  public static final int abc_order_list_corner = 0x7f08008d;

  public static final int abc_order_num_corner = 0x7f08008e;

  public static final int abc_popup_background_mtrl_mult = 0x7f08008f;

  public static final int abc_progress_scan_code = 0x7f080090;

  public static final int abc_ratingbar_indicator_material = 0x7f080091;

  public static final int abc_ratingbar_material = 0x7f080092;

  public static final int abc_ratingbar_small_material = 0x7f080093;

  public static final int abc_rectangle_gray_border = 0x7f080094;

  public static final int abc_rectangle_gray_border2 = 0x7f080095;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080096;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080097;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080098;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080099;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f08009a;

  public static final int abc_second_classify_corner = 0x7f08009b;

  public static final int abc_second_classify_corner_select = 0x7f08009c;

  public static final int abc_seekbar_thumb_material = 0x7f08009d;

  public static final int abc_seekbar_tick_mark_material = 0x7f08009e;

  public static final int abc_seekbar_track_material = 0x7f08009f;

  public static final int abc_selector_check = 0x7f0800a0;

  public static final int abc_selector_password = 0x7f0800a1;

  public static final int abc_selector_radio = 0x7f0800a2;

  public static final int abc_selector_radio_rightmark = 0x7f0800a3;

  public static final int abc_selector_switch_btn = 0x7f0800a4;

  public static final int abc_shadow_left = 0x7f0800a5;

  public static final int abc_shape_desktop_search = 0x7f0800a6;

  public static final int abc_shape_white = 0x7f0800a7;

  public static final int abc_sidebar_background = 0x7f0800a8;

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

  public static final int abc_time_corner = 0x7f0800ba;

  public static final int abc_tip_corner = 0x7f0800bb;

  public static final int abc_triangle_up = 0x7f0800bc;

  public static final int abc_vector_test = 0x7f0800bd;

  public static final int abc_white_corner2 = 0x7f0800be;

  public static final int abc_white_corner4 = 0x7f0800bf;

  public static final int abc_yellow_corner = 0x7f0800c0;

  /**
   * The step of one carries straight across a change of name prefix: this entry is 0x7f0800c1, one
   * above the 0x7f0800c0 held by the entry just before it, so name groups are not given separate
   * ranges.
   */
  public static final int add_default = 0x7f0800c1;

  public static final int add_disabled = 0x7f0800c2;

  public static final int add_image = 0x7f0800c3;

  public static final int address_grey = 0x7f0800c4;

  public static final int album_bg_btn_done = 0x7f0800c5;

  public static final int album_bg_dropdown = 0x7f0800c6;

  public static final int album_bg_folder = 0x7f0800c7;

  public static final int album_bg_original_n = 0x7f0800c8;

  public static final int album_bg_original_p = 0x7f0800c9;

  public static final int album_bg_select_n = 0x7f0800ca;

  public static final int album_bg_select_p = 0x7f0800cb;

  public static final int album_bg_select_radio = 0x7f0800cc;

  public static final int album_bg_selected = 0x7f0800cd;

  public static final int album_ic_back = 0x7f0800ce;

  public static final int album_ic_camera = 0x7f0800cf;

  public static final int album_ic_check = 0x7f0800d0;

  public static final int album_ic_close = 0x7f0800d1;

  public static final int album_ic_dropdown = 0x7f0800d2;

  public static final int album_ic_gif = 0x7f0800d3;

  public static final int album_pause = 0x7f0800d4;

  public static final int album_play = 0x7f0800d5;

  public static final int album_play_bg = 0x7f0800d6;

  public static final int album_preview_select_n = 0x7f0800d7;

  public static final int album_preview_select_p = 0x7f0800d8;

  public static final int arrow_down = 0x7f0800d9;

  public static final int arrow_up = 0x7f0800da;

  public static final int arrows_orange = 0x7f0800db;

  public static final int avd_hide_password = 0x7f0800dc;

  public static final int avd_show_password = 0x7f0800dd;

  public static final int banner_icon_1 = 0x7f0800de;

  public static final int banner_icon_2 = 0x7f0800df;

  public static final int bg_0fe60012_corner_10 = 0x7f0800e0;

  public static final int bg_17_corner_e5e5e5 = 0x7f0800e1;

  public static final int bg_1ae60012_corner_15 = 0x7f0800e2;

  public static final int bg_4_corner_88000000 = 0x7f0800e3;

  public static final int bg_4_corner_ff9f3e = 0x7f0800e4;

  public static final int bg_66ffffff_corner_10 = 0x7f0800e5;

  public static final int bg_already_get_privilege = 0x7f0800e6;

  public static final int bg_black_color = 0x7f0800e7;

  public static final int bg_border_e60012_corner_13_5 = 0x7f0800e8;

  public static final int bg_btn_red_corner = 0x7f0800e9;

  public static final int bg_cancel_account_btn = 0x7f0800ea;

  public static final int bg_cancel_account_edit = 0x7f0800eb;

  public static final int bg_cart_commit_order = 0x7f0800ec;

  public static final int bg_cart_count_down_gradient = 0x7f0800ed;

  public static final int bg_cart_count_down_promotion = 0x7f0800ee;

  public static final int bg_category_cover_grid = 0x7f0800ef;

  public static final int bg_category_cover_horizontal = 0x7f0800f0;

  public static final int bg_category_cover_selected = 0x7f0800f1;

  public static final int bg_category_cover_vip = 0x7f0800f2;

  public static final int bg_category_head = 0x7f0800f3;

  public static final int bg_center_title = 0x7f0800f4;

  public static final int bg_center_title_right = 0x7f0800f5;

  public static final int bg_center_upgrade = 0x7f0800f6;

  public static final int bg_center_vip = 0x7f0800f7;

  public static final int bg_circle_88000000 = 0x7f0800f8;

  public static final int bg_circle_ff9f3e = 0x7f0800f9;

  public static final int bg_clean_message_btn = 0x7f0800fa;

  public static final int bg_click_more = 0x7f0800fb;

  public static final int bg_common_drop_down = 0x7f0800fc;

  public static final int bg_corner_10_999999 = 0x7f0800fd;

  public static final int bg_corner_10_e60012 = 0x7f0800fe;

  public static final int bg_corner_10_f2f2f2 = 0x7f0800ff;

  /**
   * The run crosses a low-byte boundary here, from 0x7f0800ff on the previous entry to 0x7f080100,
   * with a plain carry and no gap or repeat.
   */
  public static final int bg_corner_10_f6f6f6 = 0x7f080100;

  public static final int bg_corner_10_fafafa = 0x7f080101;

  public static final int bg_corner_11_5_75000000 = 0x7f080102;

  public static final int bg_corner_14_e60012 = 0x7f080103;

  public static final int bg_corner_14_f2f2f2 = 0x7f080104;

  public static final int bg_corner_1_5_e60012 = 0x7f080105;

  public static final int bg_corner_2_4_e60012 = 0x7f080106;

  public static final int bg_corner_3_1aff4400 = 0x7f080107;

  public static final int bg_corner_3_fafafa = 0x7f080108;

  public static final int bg_corner_3_ff412b = 0x7f080109;

  public static final int bg_corner_3_ff4400 = 0x7f08010a;

  public static final int bg_corner_50_solid_f2f2f2 = 0x7f08010b;

  public static final int bg_corner_7_5_e60012 = 0x7f08010c;

  public static final int bg_coupon = 0x7f08010d;

  public static final int bg_coupon_big = 0x7f08010e;

  public static final int bg_coupon_btn_go = 0x7f08010f;

  public static final int bg_coupon_dialog_success = 0x7f080110;

  public static final int bg_coupon_home = 0x7f080111;

  public static final int bg_coupon_home_item = 0x7f080112;

  public static final int bg_coupon_overdue = 0x7f080113;

  public static final int bg_coupon_selected = 0x7f080114;

  public static final int bg_dialog_coupon = 0x7f080115;

  public static final int bg_divider_vertical_shadow = 0x7f080116;

  public static final int bg_double_score = 0x7f080117;

  public static final int bg_f2f2f2_14_corner_button = 0x7f080118;

  public static final int bg_f2f2f2_corner_3 = 0x7f080119;

  public static final int bg_f9f9f9_corner_5 = 0x7f08011a;

  public static final int bg_ffe1c0_corner_15 = 0x7f08011b;

  public static final int bg_ffe6de_corner_10 = 0x7f08011c;

  public static final int bg_ffecd7_bottom_corner_10 = 0x7f08011d;

  public static final int bg_fff8f8_top_corner_10 = 0x7f08011e;

  public static final int bg_get_privilege = 0x7f08011f;

  public static final int bg_goods_list_count_tag = 0x7f080120;

  public static final int bg_goods_list_rank = 0x7f080121;

  public static final int bg_goods_list_rank_grid = 0x7f080122;

  public static final int bg_goods_top_tips = 0x7f080123;

  public static final int bg_gradient_fd9434_ff4400_corner_3 = 0x7f080124;

  public static final int bg_gradient_ff668a_ff85e68_corner_20_border = 0x7f080125;

  public static final int bg_gradient_white_corner_10_top = 0x7f080126;

  public static final int bg_gradient_yellow_bar = 0x7f080127;

  public static final int bg_graident_e50113_ff3225_dp23 = 0x7f080128;

  public static final int bg_gray_corner = 0x7f080129;

  public static final int bg_gray_corner_3 = 0x7f08012a;

  public static final int bg_gray_corner_6 = 0x7f08012b;

  public static final int bg_gray_corner_top_10 = 0x7f08012c;

  public static final int bg_gray_corner_top_3_bottom_12 = 0x7f08012d;

  public static final int bg_home_coupon_float = 0x7f08012e;

  public static final int bg_hot_recommend_header = 0x7f08012f;

  public static final int bg_image_corner_default = 0x7f080130;

  public static final int bg_integral = 0x7f080131;

  public static final int bg_integral_center_date_orange = 0x7f080132;

  public static final int bg_integral_center_date_score = 0x7f080133;

  public static final int bg_integral_center_date_unsigned = 0x7f080134;

  public static final int bg_integral_center_group = 0x7f080135;

  public static final int bg_integral_center_group_pure = 0x7f080136;

  public static final int bg_integral_center_number = 0x7f080137;

  public static final int bg_integral_center_sign_double = 0x7f080138;

  public static final int bg_invoice_order_date = 0x7f080139;

  public static final int bg_item_sales_ranking_more_recommend = 0x7f08013a;

  public static final int bg_merge_order_price = 0x7f08013b;

  public static final int bg_merge_order_price_n = 0x7f08013c;

  public static final int bg_message_switch_drawable = 0x7f08013d;

  public static final int bg_message_switch_selector = 0x7f08013e;

  public static final int bg_new_user = 0x7f08013f;

  public static final int bg_normal_radius_btn = 0x7f080140;

  public static final int bg_normal_radius_btn_no_corner = 0x7f080141;

  public static final int bg_number_edit_view = 0x7f080142;

  public static final int bg_order_complete_directions = 0x7f080143;

  public static final int bg_order_detail_suit_good_bottom = 0x7f080144;

  public static final int bg_order_detail_suit_good_head = 0x7f080145;

  public static final int bg_order_refund_good = 0x7f080146;

  public static final int bg_order_tab_indicator = 0x7f080147;

  public static final int bg_oval_white = 0x7f080148;

  public static final int bg_poster_image_tip = 0x7f080149;

  public static final int bg_preview_pic_nums = 0x7f08014a;

  public static final int bg_radio_qualified = 0x7f08014b;

  public static final int bg_rebate_score = 0x7f08014c;

  public static final int bg_rebate_score_coupon_exchange = 0x7f08014d;

  public static final int bg_rebate_score_coupon_exchange_btn_grey = 0x7f08014e;

  public static final int bg_rebate_score_coupon_exchange_grey = 0x7f08014f;

  public static final int bg_rebate_score_date_double = 0x7f080150;

  public static final int bg_rebate_score_date_grey = 0x7f080151;

  public static final int bg_rebate_score_date_orange = 0x7f080152;

  public static final int bg_rebate_score_date_score = 0x7f080153;

  public static final int bg_rebate_score_group_coupon_count = 0x7f080154;

  public static final int bg_rebate_score_horizontal = 0x7f080155;

  public static final int bg_rebate_score_title = 0x7f080156;

  public static final int bg_rec_ffe6cb_fecb98 = 0x7f080157;

  public static final int bg_recommend_status = 0x7f080158;

  public static final int bg_rectangle = 0x7f080159;

  public static final int bg_remain_qty = 0x7f08015a;

  public static final int bg_sale_tag = 0x7f08015b;

  public static final int bg_sales_ranking_banner_big = 0x7f08015c;

  public static final int bg_sales_ranking_banner_small = 0x7f08015d;

  public static final int bg_sales_ranking_banner_subtitle = 0x7f08015e;

  public static final int bg_search_arrow_right = 0x7f08015f;

  public static final int bg_search_hot_rank = 0x7f080160;

  public static final int bg_uc = 0x7f080161;

  public static final int bg_uc_head = 0x7f080162;

  public static final int bg_uc_head_mid = 0x7f080163;

  public static final int bg_uc_head_short = 0x7f080164;

  public static final int bg_white_corner4 = 0x7f080165;

  public static final int bg_white_corner_10 = 0x7f080166;

  public static final int bg_white_corner_10_bottom = 0x7f080167;

  public static final int bg_white_corner_10_top = 0x7f080168;

  public static final int bg_white_corner_16 = 0x7f080169;

  public static final int bg_white_corner_4 = 0x7f08016a;

  public static final int bg_white_corner_4_bottom = 0x7f08016b;

  public static final int bg_white_corner_4_bottom_line = 0x7f08016c;

  public static final int bg_white_corner_4_top = 0x7f08016d;

  public static final int bg_white_corner_6 = 0x7f08016e;

  public static final int bg_white_corner_7 = 0x7f08016f;

  public static final int bg_white_corner_8_5_top_tight_bottom = 0x7f080170;

  public static final int bj_hot = 0x7f080171;

  public static final int bj_new_people = 0x7f080172;

  public static final int bj_pre_sell = 0x7f080173;

  public static final int btn_checkbox_checked_mtrl = 0x7f080174;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080175;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080176;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080177;

  public static final int btn_kaiqi = 0x7f080178;

  public static final int btn_number_view = 0x7f080179;

  public static final int btn_number_view_2x = 0x7f08017a;

  public static final int btn_radio_off_mtrl = 0x7f08017b;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08017c;

  public static final int btn_radio_on_mtrl = 0x7f08017d;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08017e;

  public static final int btn_rebate_group_change = 0x7f08017f;

  public static final int camera = 0x7f080180;

  public static final int camera_new = 0x7f080181;

  public static final int cancel = 0x7f080182;

  public static final int cancel_account_line = 0x7f080183;

  public static final int category_arrow_down = 0x7f080184;

  public static final int category_arrow_up = 0x7f080185;

  public static final int category_search = 0x7f080186;

  public static final int chat = 0x7f080187;

  public static final int check_right_mark = 0x7f080188;

  public static final int checkbox_selector = 0x7f080189;

  public static final int chenggong = 0x7f08018a;

  public static final int circle_e60012 = 0x7f08018b;

  public static final int circle_noactive = 0x7f08018c;

  public static final int circle_white = 0x7f08018d;

  public static final int color_selector_80e60012_e60012 = 0x7f08018e;

  public static final int coupon_checkbox_selector = 0x7f08018f;

  public static final int coupon_new = 0x7f080190;

  public static final int coupon_tab_bg = 0x7f080191;

  public static final int coupon_tab_checked = 0x7f080192;

  public static final int coupon_tab_text_color = 0x7f080193;

  public static final int coupon_tab_unchecked = 0x7f080194;

  public static final int coupon_will_overdue = 0x7f080195;

  public static final int daipingjia = 0x7f080196;

  public static final int delete_black = 0x7f080197;

  public static final int design_fab_background = 0x7f080198;

  public static final int design_ic_visibility = 0x7f080199;

  public static final int design_ic_visibility_off = 0x7f08019a;

  public static final int design_password_eye = 0x7f08019b;

  public static final int design_snackbar_background = 0x7f08019c;

  public static final int desktop_logo = 0x7f08019d;

  public static final int desktop_search = 0x7f08019e;

  public static final int desktop_top_bg = 0x7f08019f;

  public static final int detail_icon_white_help = 0x7f0801a0;

  public static final int double_turn = 0x7f0801a1;

  public static final int down = 0x7f0801a2;

  public static final int edittext_cursor = 0x7f0801a3;

  public static final int email_cancel = 0x7f0801a4;

  public static final int end = 0x7f0801a5;

  public static final int erro_image = 0x7f0801a6;

  public static final int exchange_checkbox_selector = 0x7f0801a7;

  public static final int fanhui = 0x7f0801a8;

  public static final int fanhui_down = 0x7f0801a9;

  public static final int flow_label_bg = 0x7f0801aa;

  public static final int flow_label_selected = 0x7f0801ab;

  public static final int fn_bg_new_energy = 0x7f0801ac;

  public static final int fn_bg_planet_number = 0x7f0801ad;

  public static final int fn_circle_cccccc = 0x7f0801ae;

  public static final int fn_key_delete = 0x7f0801af;

  public static final int fn_keyboard_delete_normal = 0x7f0801b0;

  public static final int fn_keyboard_delete_pressed = 0x7f0801b1;

  public static final int fn_keyboard_normal = 0x7f0801b2;

  public static final int fn_keyboard_pressed = 0x7f0801b3;

  public static final int fn_loading_circle = 0x7f0801b4;

  public static final int forward = 0x7f0801b5;

  public static final int gengduo = 0x7f0801b6;

  public static final int gift_integral_center_sign = 0x7f0801b7;

  public static final int goods_detail_brand_rectangle4 = 0x7f0801b8;

  public static final int gouwuche = 0x7f0801b9;

  public static final int gradient_e60012_ff4400_corner15 = 0x7f0801ba;

  public static final int gradient_e60012_ff4400_corner22 = 0x7f0801bb;

  public static final int gradient_e60012_ff4400_corner3 = 0x7f0801bc;

  public static final int gradient_f8e4d0_ffdfc6_corner_5 = 0x7f0801bd;

  public static final int gradient_ff28aa_ff3d3d_corner_25 = 0x7f0801be;

  public static final int gradient_ff4400_e60012_corner_1p5 = 0x7f0801bf;

  public static final int gradient_ff4400_e60012_corner_47 = 0x7f0801c0;

  public static final int gradient_ff5c22_fc202f_corner17 = 0x7f0801c1;

  public static final int gradient_ff793d_ff3a54_corner_25 = 0x7f0801c2;

  public static final int gradient_ff7f2d_ffcd8c = 0x7f0801c3;

  public static final int gradient_ff9b3a_ff4314 = 0x7f0801c4;

  public static final int gradient_ffbd28_ff7d3d_corner_25 = 0x7f0801c5;

  public static final int gradient_ffe7e7_feeae8_corner_10 = 0x7f0801c6;

  public static final int gradient_fff5de_f9ddc1_corner_10 = 0x7f0801c7;

  public static final int gradient_white_f2f2f2_vertical = 0x7f0801c8;

  public static final int guide001 = 0x7f0801c9;

  public static final int guide002 = 0x7f0801ca;

  public static final int home_logo_1 = 0x7f0801cb;

  public static final int home_logo_2 = 0x7f0801cc;

  public static final int home_page = 0x7f0801cd;

  public static final int home_top_bg_default = 0x7f0801ce;

  public static final int horn = 0x7f0801cf;

  public static final int hornred = 0x7f0801d0;

  public static final int hot_icon = 0x7f0801d1;

  public static final int huangou1 = 0x7f0801d2;

  public static final int hui = 0x7f0801d3;

  public static final int huodaofukuan = 0x7f0801d4;

  public static final int ic_address_edit = 0x7f0801d5;

  public static final int ic_arrow_back_black_24 = 0x7f0801d6;

  public static final int ic_arrow_right = 0x7f0801d7;

  public static final int ic_arrow_right_submit = 0x7f0801d8;

  public static final int ic_card_bg = 0x7f0801d9;

  public static final int ic_cart = 0x7f0801da;

  public static final int ic_center_back = 0x7f0801db;

  public static final int ic_center_right = 0x7f0801dc;

  public static final int ic_center_title = 0x7f0801dd;

  public static final int ic_clear_black_24 = 0x7f0801de;

  public static final int ic_clock_black_24dp = 0x7f0801df;

  public static final int ic_diamond_arrow_right = 0x7f0801e0;

  public static final int ic_diamond_bg = 0x7f0801e1;

  public static final int ic_diamond_level = 0x7f0801e2;

  public static final int ic_diamond_member = 0x7f0801e3;

  public static final int ic_e60012_selected = 0x7f0801e4;

  public static final int ic_empty_address = 0x7f0801e5;

  public static final int ic_empty_cart = 0x7f0801e6;

  public static final int ic_empty_coupon = 0x7f0801e7;

  public static final int ic_empty_data = 0x7f0801e8;

  public static final int ic_empty_good = 0x7f0801e9;

  public static final int ic_empty_message = 0x7f0801ea;

  public static final int ic_empty_network = 0x7f0801eb;

  public static final int ic_empty_order = 0x7f0801ec;

  public static final int ic_empty_save_report = 0x7f0801ed;

  public static final int ic_fn_copper_arrow_right = 0x7f0801ee;

  public static final int ic_fn_copper_bg = 0x7f0801ef;

  public static final int ic_fn_copper_level = 0x7f0801f0;

  public static final int ic_fn_copper_member = 0x7f0801f1;

  public static final int ic_fn_gold_level = 0x7f0801f2;

  public static final int ic_fn_gold_member = 0x7f0801f3;

  public static final int ic_fn_normal_level = 0x7f0801f4;

  public static final int ic_fn_normal_member = 0x7f0801f5;

  public static final int ic_fn_sliver_level = 0x7f0801f6;

  public static final int ic_fn_sliver_member = 0x7f0801f7;

  public static final int ic_gold_arrow_right = 0x7f0801f8;

  public static final int ic_gold_bg = 0x7f0801f9;

  public static final int ic_gold_level = 0x7f0801fa;

  public static final int ic_gold_member = 0x7f0801fb;

  public static final int ic_home_arrow_right = 0x7f0801fc;

  public static final int ic_hot_rank = 0x7f0801fd;

  public static final int ic_hot_recommend_right_arrow = 0x7f0801fe;

  /**
   * The values in this group follow the spelling of the names, not the number words. level_one is
   * 0x7f080201 but level_two is 0x7f080203, above level_three at 0x7f080202, and level_five at
   * 0x7f0801ff is the lowest. Code cannot find a level's entry by adding the level number to a
   * base value.
   */
  public static final int ic_hot_search_level_five = 0x7f0801ff;

  /**
   * Another low-byte boundary: this entry is 0x7f080200, directly after 0x7f0801ff, so the run
   * stays contiguous across it.
   */
  public static final int ic_hot_search_level_four = 0x7f080200;

  public static final int ic_hot_search_level_one = 0x7f080201;

  public static final int ic_hot_search_level_three = 0x7f080202;

  public static final int ic_hot_search_level_two = 0x7f080203;

  public static final int ic_item_sales_ranking_arrow_down = 0x7f080204;

  public static final int ic_keyboard_black_24dp = 0x7f080205;

  public static final int ic_m3_chip_check = 0x7f080206;

  public static final int ic_m3_chip_checked_circle = 0x7f080207;

  public static final int ic_m3_chip_close = 0x7f080208;

  public static final int ic_member_bottom = 0x7f080209;

  public static final int ic_member_center = 0x7f08020a;

  public static final int ic_member_center_title = 0x7f08020b;

  public static final int ic_member_coupon = 0x7f08020c;

  /**
   * Middle entry of the run: 485 entries come before it and 485 after. Its value 0x7f08020d equals
   * 0x7f080028 + 485, that is + 0x1e5, which checks the position rule halfway through.
   */
  public static final int ic_member_empty_background = 0x7f08020d;

  public static final int ic_member_empty_title = 0x7f08020e;

  public static final int ic_member_front_update = 0x7f08020f;

  public static final int ic_member_left = 0x7f080210;

  public static final int ic_member_level_update = 0x7f080211;

  public static final int ic_member_progress_update = 0x7f080212;

  public static final int ic_member_right = 0x7f080213;

  public static final int ic_mtrl_checked_circle = 0x7f080214;

  public static final int ic_mtrl_chip_checked_black = 0x7f080215;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080216;

  public static final int ic_mtrl_chip_close_circle = 0x7f080217;

  public static final int ic_new_arrow_right = 0x7f080218;

  public static final int ic_nomal_bg = 0x7f080219;

  public static final int ic_normal_level = 0x7f08021a;

  public static final int ic_normal_member = 0x7f08021b;

  public static final int ic_normal_right_arrow = 0x7f08021c;

  public static final int ic_order_integral = 0x7f08021d;

  public static final int ic_pay_cancel = 0x7f08021e;

  public static final int ic_platinum_arrow_right = 0x7f08021f;

  public static final int ic_platinum_bg = 0x7f080220;

  public static final int ic_platinum_member = 0x7f080221;

  public static final int ic_platnum_level = 0x7f080222;

  public static final int ic_price_curve = 0x7f080223;

  public static final int ic_quest = 0x7f080224;

  public static final int ic_sales_ranking_banner_wheat = 0x7f080225;

  public static final int ic_sales_ranking_product_ranking_first = 0x7f080226;

  public static final int ic_sales_ranking_product_ranking_others = 0x7f080227;

  public static final int ic_sales_ranking_product_ranking_second = 0x7f080228;

  public static final int ic_sales_ranking_product_ranking_third = 0x7f080229;

  public static final int ic_search_black_24 = 0x7f08022a;

  public static final int ic_silver_bg = 0x7f08022b;

  public static final int ic_sliver_arrow_right = 0x7f08022c;

  public static final int ic_sliver_level = 0x7f08022d;

  public static final int ic_sliver_member = 0x7f08022e;

  public static final int ic_tag_arrow_left = 0x7f08022f;

  public static final int ic_today_button = 0x7f080230;

  public static final int ic_today_privilege_right_arrow = 0x7f080231;

  public static final int ic_white_unselect = 0x7f080232;

  public static final int ic_yd_info = 0x7f080233;

  public static final int icon_add_bold = 0x7f080234;

  public static final int icon_address2 = 0x7f080235;

  public static final int icon_addshopingcat = 0x7f080236;

  public static final int icon_addshopingcat_gray = 0x7f080237;

  public static final int icon_addshopingcat_index = 0x7f080238;

  public static final int icon_arrow_right = 0x7f080239;

  public static final int icon_arrow_right_grey = 0x7f08023a;

  public static final int icon_arrow_right_nobg = 0x7f08023b;

  public static final int icon_arrow_right_orange = 0x7f08023c;

  public static final int icon_arrow_up = 0x7f08023d;

  public static final int icon_bianji = 0x7f08023e;

  public static final int icon_cancel_account_select = 0x7f08023f;

  public static final int icon_cancel_account_selected = 0x7f080240;

  public static final int icon_cart_delete = 0x7f080241;

  public static final int icon_cart_normal = 0x7f080242;

  public static final int icon_cart_selected = 0x7f080243;

  public static final int icon_category_normal = 0x7f080244;

  public static final int icon_category_selected = 0x7f080245;

  public static final int icon_check = 0x7f080246;

  public static final int icon_check_green = 0x7f080247;

  public static final int icon_check_red = 0x7f080248;

  public static final int icon_checkline = 0x7f080249;

  public static final int icon_chongxindingwei = 0x7f08024a;

  public static final int icon_close = 0x7f08024b;

  public static final int icon_close_sign = 0x7f08024c;

  public static final int icon_copy_link = 0x7f08024d;

  public static final int icon_coupon_close = 0x7f08024e;

  public static final int icon_coupon_dialog_close = 0x7f08024f;

  public static final int icon_coupon_gone = 0x7f080250;

  public static final int icon_coupon_overdue = 0x7f080251;

  public static final int icon_coupon_received = 0x7f080252;

  public static final int icon_coupon_used = 0x7f080253;

  public static final int icon_cuowu = 0x7f080254;

  public static final int icon_current_location = 0x7f080255;

  public static final int icon_customer_service = 0x7f080256;

  public static final int icon_d = 0x7f080257;

  public static final int icon_delete = 0x7f080258;

  public static final int icon_dialog_sign_coin = 0x7f080259;

  public static final int icon_divider_address_order = 0x7f08025a;

  public static final int icon_down_blank = 0x7f08025b;

  public static final int icon_down_goods = 0x7f08025c;

  public static final int icon_down_line = 0x7f08025d;

  public static final int icon_down_red = 0x7f08025e;

  public static final int icon_dr = 0x7f08025f;

  public static final int icon_edit_delete = 0x7f080260;

  public static final int icon_edit_delete_pressed = 0x7f080261;

  public static final int icon_exchange_success = 0x7f080262;

  public static final int icon_filter = 0x7f080263;

  public static final int icon_float_btn = 0x7f080264;

  public static final int icon_float_btn_press = 0x7f080265;

  public static final int icon_fn_seach = 0x7f080266;

  public static final int icon_gift_sign = 0x7f080267;

  public static final int icon_go_back_top = 0x7f080268;

  public static final int icon_good_detail_brand = 0x7f080269;

  public static final int icon_good_grid = 0x7f08026a;

  public static final int icon_good_list = 0x7f08026b;

  public static final int icon_guanbi = 0x7f08026c;

  public static final int icon_home_close = 0x7f08026d;

  public static final int icon_home_hot_bg = 0x7f08026e;

  public static final int icon_home_normal = 0x7f08026f;

  public static final int icon_home_rank_bg = 0x7f080270;

  public static final int icon_home_selected = 0x7f080271;

  public static final int icon_image_del_float = 0x7f080272;

  public static final int icon_integral_center_coin = 0x7f080273;

  public static final int icon_integral_center_unsign_score = 0x7f080274;

  public static final int icon_jiantou = 0x7f080275;

  public static final int icon_jindu4 = 0x7f080276;

  public static final int icon_jindu5 = 0x7f080277;

  public static final int icon_kexuan = 0x7f080278;

  public static final int icon_lianxiyedai = 0x7f080279;

  public static final int icon_location_03_new = 0x7f08027a;

  public static final int icon_logistics = 0x7f08027b;

  public static final int icon_meiyoujifen = 0x7f08027c;

  public static final int icon_mendianxinxi = 0x7f08027d;

  /**
   * Inserting a name anywhere between two entries while keeping the run unbroken would raise every
   * later value by one. Any int copied out of this table earlier, such as this entry's 0x7f08027e,
   * would then match a different name.
   */
  public static final int icon_merge_no_data = 0x7f08027e;

  public static final int icon_more = 0x7f08027f;

  public static final int icon_my_normal = 0x7f080280;

  public static final int icon_my_selected = 0x7f080281;

  public static final int icon_naozhong = 0x7f080282;

  public static final int icon_navbar_location_white = 0x7f080283;

  public static final int icon_new_user = 0x7f080284;

  public static final int icon_niuniu = 0x7f080285;

  public static final int icon_no = 0x7f080286;

  public static final int icon_pay_selected = 0x7f080287;

  public static final int icon_pay_unselected = 0x7f080288;

  public static final int icon_peisong = 0x7f080289;

  public static final int icon_poster_share = 0x7f08028a;

  public static final int icon_ptr_money = 0x7f08028b;

  public static final int icon_ptr_score = 0x7f08028c;

  public static final int icon_ptr_shop = 0x7f08028d;

  public static final int icon_pwd_hide = 0x7f08028e;

  public static final int icon_pwd_show = 0x7f08028f;

  public static final int icon_rank_medal = 0x7f080290;

  public static final int icon_rank_white_arrow = 0x7f080291;

  public static final int icon_rebate_coupon_empty = 0x7f080292;

  public static final int icon_rebate_double_triangle = 0x7f080293;

  public static final int icon_rebate_down = 0x7f080294;

  public static final int icon_rebate_score_left = 0x7f080295;

  public static final int icon_rebate_score_right = 0x7f080296;

  public static final int icon_rebate_up = 0x7f080297;

  public static final int icon_right_arrow_red = 0x7f080298;

  public static final int icon_sale_out = 0x7f080299;

  public static final int icon_scan = 0x7f08029a;

  public static final int icon_scan_white = 0x7f08029b;

  public static final int icon_search_menu = 0x7f08029c;

  public static final int icon_shangchuan = 0x7f08029d;

  public static final int icon_shangchuan_big = 0x7f08029e;

  public static final int icon_share = 0x7f08029f;

  public static final int icon_shopping_cart = 0x7f0802a0;

  public static final int icon_shopping_cart_press = 0x7f0802a1;

  public static final int icon_shuaxin = 0x7f0802a2;

  public static final int icon_sign_coupon_vip = 0x7f0802a3;

  public static final int icon_sign_coupon_vip_wide = 0x7f0802a4;

  public static final int icon_sign_title_background = 0x7f0802a5;

  public static final int icon_sub_bold = 0x7f0802a6;

  public static final int icon_sure = 0x7f0802a7;

  public static final int icon_switch_integral_center = 0x7f0802a8;

  public static final int icon_switch_red_integral_center = 0x7f0802a9;

  public static final int icon_time = 0x7f0802aa;

  public static final int icon_uc_arrow = 0x7f0802ab;

  public static final int icon_uc_changmaiqingdan = 0x7f0802ac;

  public static final int icon_uc_dch = 0x7f0802ad;

  public static final int icon_uc_fapiaoxinxi = 0x7f0802ae;

  public static final int icon_uc_go = 0x7f0802af;

  public static final int icon_uc_jf = 0x7f0802b0;

  public static final int icon_uc_msg = 0x7f0802b1;

  public static final int icon_uc_peisongxinxi = 0x7f0802b2;

  public static final int icon_uc_right = 0x7f0802b3;

  public static final int icon_uc_setting = 0x7f0802b4;

  public static final int icon_uc_shanghuxinxi = 0x7f0802b5;

  public static final int icon_uc_user_def = 0x7f0802b6;

  public static final int icon_uc_user_def2 = 0x7f0802b7;

  public static final int icon_uc_ych = 0x7f0802b8;

  public static final int icon_uc_yfk = 0x7f0802b9;

  public static final int icon_uc_yijianfankui = 0x7f0802ba;

  public static final int icon_uc_yyh = 0x7f0802bb;

  public static final int icon_uncheck = 0x7f0802bc;

  public static final int icon_unfold = 0x7f0802bd;

  public static final int icon_up = 0x7f0802be;

  public static final int icon_up_blank = 0x7f0802bf;

  public static final int icon_up_goods = 0x7f0802c0;

  public static final int icon_up_line = 0x7f0802c1;

  public static final int icon_up_red = 0x7f0802c2;

  public static final int icon_upr = 0x7f0802c3;

  public static final int icon_vip_expand = 0x7f0802c4;

  public static final int icon_vip_fold = 0x7f0802c5;

  public static final int icon_waiting_pay = 0x7f0802c6;

  public static final int icon_xuanze = 0x7f0802c7;

  public static final int icon_xuanze2 = 0x7f0802c8;

  public static final int icon_xuanzhong = 0x7f0802c9;

  public static final int icon_xuanzhong1 = 0x7f0802ca;

  public static final int icon_xuanzhong2 = 0x7f0802cb;

  public static final int icon_yedaixinxi = 0x7f0802cc;

  public static final int icon_zhuye = 0x7f0802cd;

  public static final int icon_zongburexian = 0x7f0802ce;

  public static final int image_checked = 0x7f0802cf;

  public static final int image_corner_bg = 0x7f0802d0;

  public static final int image_down = 0x7f0802d1;

  public static final int image_un_check = 0x7f0802d2;

  public static final int image_up = 0x7f0802d3;

  public static final int img_cardall = 0x7f0802d4;

  public static final int img_ddwc = 0x7f0802d5;

  public static final int integra_center_sign_background = 0x7f0802d6;

  public static final int integra_center_title_left = 0x7f0802d7;

  public static final int integra_center_title_right = 0x7f0802d8;

  public static final int integral_center_explain = 0x7f0802d9;

  public static final int integral_center_sign_hint = 0x7f0802da;

  public static final int integral_center_top = 0x7f0802db;

  public static final int invoice_select = 0x7f0802dc;

  public static final int invoice_tips = 0x7f0802dd;

  public static final int jifen_bg = 0x7f0802de;

  public static final int keyboard_back = 0x7f0802df;

  public static final int ksw_md_thumb = 0x7f0802e0;

  public static final int lib_loading_circular = 0x7f0802e1;

  public static final int loading_circle = 0x7f0802e2;

  public static final int location_bg = 0x7f0802e3;

  public static final int location_cricle = 0x7f0802e4;

  public static final int logo3 = 0x7f0802e5;

  public static final int logo_gray = 0x7f0802e6;

  public static final int love = 0x7f0802e7;

  public static final int m3_appbar_background = 0x7f0802e8;

  public static final int m3_avd_hide_password = 0x7f0802e9;

  public static final int m3_avd_show_password = 0x7f0802ea;

  public static final int m3_password_eye = 0x7f0802eb;

  public static final int m3_popupmenu_background_overlay = 0x7f0802ec;

  public static final int m3_radiobutton_ripple = 0x7f0802ed;

  public static final int m3_selection_control_ripple = 0x7f0802ee;

  public static final int m3_tabs_background = 0x7f0802ef;

  public static final int m3_tabs_line_indicator = 0x7f0802f0;

  public static final int m3_tabs_rounded_line_indicator = 0x7f0802f1;

  public static final int m3_tabs_transparent_background = 0x7f0802f2;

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

  public static final int md_btn_selected = 0x7f0802fd;

  public static final int md_btn_selected_dark = 0x7f0802fe;

  public static final int md_btn_selector = 0x7f0802ff;

  /**
   * The third low-byte boundary falls here: 0x7f080300 follows 0x7f0802ff with no gap.
   */
  public static final int md_btn_selector_dark = 0x7f080300;

  public static final int md_btn_selector_ripple = 0x7f080301;

  public static final int md_btn_selector_ripple_dark = 0x7f080302;

  public static final int md_btn_shape = 0x7f080303;

  public static final int md_item_selected = 0x7f080304;

  public static final int md_item_selected_dark = 0x7f080305;

  public static final int md_selector = 0x7f080306;

  public static final int md_selector_dark = 0x7f080307;

  public static final int md_transparent = 0x7f080308;

  public static final int menu_home_normal = 0x7f080309;

  public static final int menu_shopping_cart_gray = 0x7f08030a;

  public static final int menu_shoppingcart_normal = 0x7f08030b;

  public static final int mesh_line_scan_rect_view = 0x7f08030c;

  public static final int mesh_scan_rect_view = 0x7f08030d;

  public static final int mtrl_bottomsheet_drag_handle = 0x7f08030e;

  public static final int mtrl_checkbox_button = 0x7f08030f;

  public static final int mtrl_checkbox_button_checked_unchecked = 0x7f080310;

  public static final int mtrl_checkbox_button_icon = 0x7f080311;

  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080312;

  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080313;

  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080314;

  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f080315;

  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f080316;

  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f080317;

  public static final int mtrl_checkbox_button_unchecked_checked = 0x7f080318;

  public static final int mtrl_dialog_background = 0x7f080319;

  public static final int mtrl_dropdown_arrow = 0x7f08031a;

  public static final int mtrl_ic_arrow_drop_down = 0x7f08031b;

  public static final int mtrl_ic_arrow_drop_up = 0x7f08031c;

  public static final int mtrl_ic_cancel = 0x7f08031d;

  public static final int mtrl_ic_check_mark = 0x7f08031e;

  public static final int mtrl_ic_checkbox_checked = 0x7f08031f;

  public static final int mtrl_ic_checkbox_unchecked = 0x7f080320;

  public static final int mtrl_ic_error = 0x7f080321;

  public static final int mtrl_ic_indeterminate = 0x7f080322;

  public static final int mtrl_navigation_bar_item_background = 0x7f080323;

  public static final int mtrl_popupmenu_background = 0x7f080324;

  public static final int mtrl_popupmenu_background_overlay = 0x7f080325;

  public static final int mtrl_switch_thumb = 0x7f080326;

  public static final int mtrl_switch_thumb_checked = 0x7f080327;

  public static final int mtrl_switch_thumb_checked_pressed = 0x7f080328;

  public static final int mtrl_switch_thumb_checked_unchecked = 0x7f080329;

  public static final int mtrl_switch_thumb_pressed = 0x7f08032a;

  public static final int mtrl_switch_thumb_pressed_checked = 0x7f08032b;

  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f08032c;

  public static final int mtrl_switch_thumb_unchecked = 0x7f08032d;

  public static final int mtrl_switch_thumb_unchecked_checked = 0x7f08032e;

  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f08032f;

  public static final int mtrl_switch_track = 0x7f080330;

  public static final int mtrl_switch_track_decoration = 0x7f080331;

  public static final int mtrl_tabs_default_indicator = 0x7f080332;

  public static final int multi_score = 0x7f080333;

  public static final int my_fnbl_station = 0x7f080334;

  public static final int navigation_empty_icon = 0x7f080335;

  public static final int news = 0x7f080336;

  public static final int no_choice_btn = 0x7f080337;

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

  public static final int often_buy_list = 0x7f080344;

  public static final int out_stock = 0x7f080345;

  public static final int pack_checked = 0x7f080346;

  public static final int pack_uncheck = 0x7f080347;

  public static final int page_status_empty = 0x7f080348;

  public static final int page_status_left_btn = 0x7f080349;

  public static final int page_status_right_btn = 0x7f08034a;

  public static final int popup = 0x7f08034b;

  public static final int position_red = 0x7f08034c;

  public static final int position_tuoyuan = 0x7f08034d;

  public static final int position_yuanxing = 0x7f08034e;

  public static final int progress = 0x7f08034f;

  public static final int progress_loading = 0x7f080350;

  public static final int progress_rebate_score_coupon = 0x7f080351;

  public static final int progress_rebate_score_coupon_grey = 0x7f080352;

  public static final int ps_ic_trans_1px = 0x7f080353;

  public static final int ptr_default_ptr_flip = 0x7f080354;

  public static final int ptr_default_ptr_rotate = 0x7f080355;

  public static final int ptr_indicator_arrow = 0x7f080356;

  public static final int ptr_indicator_bg_bottom = 0x7f080357;

  public static final int ptr_indicator_bg_top = 0x7f080358;

  public static final int ptr_loading_circle = 0x7f080359;

  public static final int pull_icon_down = 0x7f08035a;

  public static final int pull_icon_up = 0x7f08035b;

  public static final int pull_loading = 0x7f08035c;

  public static final int qrcode = 0x7f08035d;

  /**
   * rank_1 to rank_4 hold 0x7f08035e to 0x7f080361, so the suffix and the value step together. For
   * example, rank_1 + 2 gives 0x7f080360, which is rank_3. Such arithmetic holds only while no
   * entry sits between them, so comparing against the named fields does not depend on that layout.
   */
  public static final int rank_1 = 0x7f08035e;

  public static final int rank_2 = 0x7f08035f;

  public static final int rank_3 = 0x7f080360;

  public static final int rank_4 = 0x7f080361;

  public static final int recommend_line = 0x7f080362;

  public static final int recommend_line2 = 0x7f080363;

  public static final int relocation_grey = 0x7f080364;

  public static final int save_money_report_detail = 0x7f080365;

  public static final int save_money_report_top = 0x7f080366;

  public static final int scan_code = 0x7f080367;

  public static final int scan_history = 0x7f080368;

  public static final int scan_icon = 0x7f080369;

  public static final int scan_light_off = 0x7f08036a;

  public static final int scan_light_on = 0x7f08036b;

  public static final int scan_loading = 0x7f08036c;

  public static final int scan_pic = 0x7f08036d;

  public static final int search1 = 0x7f08036e;

  public static final int search_btn = 0x7f08036f;

  public static final int search_datail = 0x7f080370;

  public static final int search_fix = 0x7f080371;

  public static final int search_icon = 0x7f080372;

  public static final int select_get_privilege_btn = 0x7f080373;

  public static final int selected = 0x7f080374;

  public static final int selector_checkbox_btn = 0x7f080375;

  public static final int selector_e60012_f2f2f2_corner_11 = 0x7f080376;

  public static final int selector_e60012_white = 0x7f080377;

  public static final int selector_edit_corner_7 = 0x7f080378;

  public static final int selector_hot_recommend_add_cart = 0x7f080379;

  public static final int selector_integral = 0x7f08037a;

  public static final int selector_order_pay_way = 0x7f08037b;

  public static final int selector_privacy_agree = 0x7f08037c;

  public static final int selector_privacy_refuse = 0x7f08037d;

  public static final int selector_radio_cancel_account = 0x7f08037e;

  public static final int selector_rebate_detail_arrow = 0x7f08037f;

  public static final int selector_rebate_score_coupon_exchange_btn = 0x7f080380;

  public static final int selector_rebate_score_coupon_exchange_circle_btn = 0x7f080381;

  public static final int selector_rebate_score_sign = 0x7f080382;

  public static final int selector_rec_corner11_fce5e7 = 0x7f080383;

  public static final int selector_rectangle_common_bg = 0x7f080384;

  public static final int selector_rectangle_common_bg_white = 0x7f080385;

  public static final int selector_rectangle_corner_bg_red_solid = 0x7f080386;

  public static final int selector_rectangle_corner_bg_white_with_border_gray = 0x7f080387;

  public static final int selector_rectangle_corner_bg_white_with_border_red = 0x7f080388;

  public static final int selector_rectangle_corner_common_bg = 0x7f080389;

  public static final int selector_rectangle_corner_presell_bg = 0x7f08038a;

  public static final int selector_rectangle_e60012_ff4400_bg = 0x7f08038b;

  public static final int selector_shopping_cart = 0x7f08038c;

  public static final int selector_text_color_red = 0x7f08038d;

  public static final int selector_user_status_float = 0x7f08038e;

  public static final int seletor_edit_delete = 0x7f08038f;

  public static final int setup = 0x7f080390;

  public static final int shape_14e60012_corner_20 = 0x7f080391;

  public static final int shape_66ffffff_corner_11 = 0x7f080392;

  public static final int shape_alpha_gradient_10dp = 0x7f080393;

  public static final int shape_bg_corner_30_75000000 = 0x7f080394;

  public static final int shape_bg_ff1300_corner6 = 0x7f080395;

  public static final int shape_bg_home_icon_piao = 0x7f080396;

  public static final int shape_bg_normal_ff4400_e60012 = 0x7f080397;

  public static final int shape_bg_rank_corner_10_top = 0x7f080398;

  public static final int shape_bg_text_goods_list_ad = 0x7f080399;

  public static final int shape_btn_e60214 = 0x7f08039a;

  public static final int shape_detail_bg_comp = 0x7f08039b;

  public static final int shape_detail_bottom_add_cart_sale_out = 0x7f08039c;

  public static final int shape_detail_combo_bg = 0x7f08039d;

  public static final int shape_e60012_corner_24 = 0x7f08039e;

  public static final int shape_eeeeee_corner_24 = 0x7f08039f;

  public static final int shape_f9f9f9_bottom_corner_8 = 0x7f0803a0;

  public static final int shape_f9f9f9_corner_8 = 0x7f0803a1;

  public static final int shape_f9f9f9_top_corner_8 = 0x7f0803a2;

  public static final int shape_ff4400_corner_5 = 0x7f0803a3;

  public static final int shape_ff4400_triangle = 0x7f0803a4;

  public static final int shape_ff4400_triangle_bottom = 0x7f0803a5;

  public static final int shape_ffe9ca_corner_6 = 0x7f0803a6;

  public static final int shape_fff2ed_corner_top_6 = 0x7f0803a7;

  public static final int shape_goods_detail_count_down = 0x7f0803a8;

  public static final int shape_goods_detail_deliver_bg = 0x7f0803a9;

  public static final int shape_goods_detail_feedback_bg = 0x7f0803aa;

  public static final int shape_goods_detail_going_bg = 0x7f0803ab;

  public static final int shape_goods_detail_hot_bg = 0x7f0803ac;

  public static final int shape_goods_pre_sell_detail_count_down = 0x7f0803ad;

  public static final int shape_gradient_ffe6de_ffffff = 0x7f0803ae;

  public static final int shape_home_top_bg = 0x7f0803af;

  public static final int shape_location_address_bg = 0x7f0803b0;

  public static final int shape_location_search_bg = 0x7f0803b1;

  public static final int shape_ranking_more_recommend_left = 0x7f0803b2;

  public static final int shape_ranking_more_recommend_right = 0x7f0803b3;

  public static final int shape_rec_7ad369_corner_20 = 0x7f0803b4;

  public static final int shape_rec_corner2_ed354b = 0x7f0803b5;

  public static final int shape_rec_e5e5e5_divide = 0x7f0803b6;

  public static final int shape_rec_f1f1f1_border = 0x7f0803b7;

  public static final int shape_rec_gradient_ffc635_ff981a = 0x7f0803b8;

  public static final int shape_rec_white_corner_detail_all = 0x7f0803b9;

  public static final int shape_rec_white_corner_detail_bottom = 0x7f0803ba;

  public static final int shape_rec_white_corner_detail_top = 0x7f0803bb;

  public static final int shape_rec_white_top_corner_16 = 0x7f0803bc;

  public static final int shape_rectangle_corner_bg_white_with_border_gray = 0x7f0803bd;

  public static final int shape_subscribe_suc = 0x7f0803be;

  public static final int shape_triangle_ed354b = 0x7f0803bf;

  public static final int shape_triangle_left_fd9434 = 0x7f0803c0;

  public static final int shape_un_btn = 0x7f0803c1;

  public static final int shape_white_corner_10 = 0x7f0803c2;

  public static final int shape_white_corner_12 = 0x7f0803c3;

  public static final int shape_white_corner_16 = 0x7f0803c4;

  public static final int shape_white_corner_4 = 0x7f0803c5;

  public static final int shape_white_corner_6 = 0x7f0803c6;

  public static final int shape_white_corner_f2f2f2_6 = 0x7f0803c7;

  public static final int shape_white_corner_top_6 = 0x7f0803c8;

  public static final int share = 0x7f0803c9;

  public static final int share_goods = 0x7f0803ca;

  public static final int share_icon_pengyouquan = 0x7f0803cb;

  public static final int share_icon_poster = 0x7f0803cc;

  public static final int share_icon_save = 0x7f0803cd;

  public static final int share_icon_weixin = 0x7f0803ce;

  public static final int single_choice_btn = 0x7f0803cf;

  public static final int star = 0x7f0803d0;

  public static final int star1 = 0x7f0803d1;

  /**
   * The top1 to top3 entries run 0x7f0803d2 to 0x7f0803d4, and topn follows directly at 0x7f0803d5
   * because its name sorts after the digits. A loop over the numbered three that stops before
   * 0x7f0803d5 leaves topn out.
   */
  public static final int store_detail_top1 = 0x7f0803d2;

  public static final int store_detail_top2 = 0x7f0803d3;

  public static final int store_detail_top3 = 0x7f0803d4;

  public static final int store_detail_topn = 0x7f0803d5;

  public static final int sub_default = 0x7f0803d6;

  public static final int sub_disabled = 0x7f0803d7;

  public static final int submit_shexiao = 0x7f0803d8;

  public static final int subscribe_limit_close = 0x7f0803d9;

  public static final int subscribe_limit_notify = 0x7f0803da;

  public static final int subscribe_suc = 0x7f0803db;

  public static final int switch_thumb = 0x7f0803dc;

  public static final int switch_thumb_disable = 0x7f0803dd;

  public static final int test_level_drawable = 0x7f0803de;

  public static final int toast_center_black_corner_3 = 0x7f0803df;

  public static final int toast_frame = 0x7f0803e0;

  public static final int today_goods_empty = 0x7f0803e1;

  public static final int tooltip_frame_dark = 0x7f0803e2;

  public static final int tooltip_frame_light = 0x7f0803e3;

  public static final int uc_ic_store = 0x7f0803e4;

  public static final int uc_ydfzxx_bg = 0x7f0803e5;

  public static final int umidd17 = 0x7f0803e6;

  public static final int unauthorized_home = 0x7f0803e7;

  public static final int unchecked = 0x7f0803e8;

  public static final int up = 0x7f0803e9;

  public static final int webview_progressbar = 0x7f0803ea;

  public static final int weixinzhifu = 0x7f0803eb;

  public static final int welcome = 0x7f0803ec;

  public static final int welcome_height_screen = 0x7f0803ed;

  public static final int wenhao = 0x7f0803ee;

  public static final int wheel_bg = 0x7f0803ef;

  public static final int wheel_val = 0x7f0803f0;

  public static final int white_back = 0x7f0803f1;

  /**
   * Last and highest entry, at offset 970 = 0x3ca from the first, giving 0x7f0803f2. With the
   * first entry at 0x7f080028, this fixes the table at 971 distinct values, and any value outside
   * that closed range matches none of these names.
   */
  public static final int zan2 = 0x7f0803f2;

  /**
   * The only constructor, and it is private, so no instance can be created from outside. Since
   * every member is static, an instance would carry no state anyway.
   */
  private R$drawable() {}
}
