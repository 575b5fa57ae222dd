/*
 * Maps layout names to the integer IDs that Android's resource system uses to find compiled
 * layouts, so code can pass a field such as `sdm_confirm` to an inflater instead of naming a file.
 * The class holds no logic and is a static table of 163 int fields: 46 with the anythink_ prefix
 * followed by 117 with the sdm_ prefix. The fields are static but not final, so javac does not
 * fold them into callers as compile-time constants. Each use therefore reads the field at run
 * time, and none of them can serve as a switch case label.
 */
package com.jt.topon.adapter;

/**
 * Final, and its only constructor is private, so the class acts purely as a namespace for the
 * static fields below: it has no instances and no subclasses.
 */
public final class R$layout {
  /**
   * Every value in this class shares the high half 0x7f0c. In this first group the low half rises
   * by one per field, from 0x0040 here to 0x006d on the group's last line. That gives 46
   * consecutive values with no gaps, one for each of the 46 anythink_ fields.
   */
  public static int anythink_base_myoffer_media_ad_view = 0x7f0c0040;

  public static int anythink_interstitial_loading_layout = 0x7f0c0041;

  public static int anythink_myoffer_banner_ad_layout_template = 0x7f0c0042;

  public static int anythink_myoffer_banner_native_ad_layout_300x250 = 0x7f0c0043;

  public static int anythink_myoffer_banner_native_ad_layout_320x50 = 0x7f0c0044;

  public static int anythink_myoffer_banner_native_ad_layout_320x90 = 0x7f0c0045;

  public static int anythink_myoffer_banner_native_ad_layout_728x90 = 0x7f0c0046;

  public static int anythink_myoffer_banner_native_ad_layout_no_main_res_320x90 = 0x7f0c0047;

  public static int anythink_myoffer_feedback_button = 0x7f0c0048;

  public static int anythink_myoffer_half_screen_empty_info = 0x7f0c0049;

  public static int anythink_myoffer_half_screen_horizontal = 0x7f0c004a;

  public static int anythink_myoffer_half_screen_vertical = 0x7f0c004b;

  public static int anythink_myoffer_include_4_element = 0x7f0c004c;

  public static int anythink_myoffer_include_4_element_banner = 0x7f0c004d;

  public static int anythink_myoffer_include_4_element_with_feedback = 0x7f0c004e;

  public static int anythink_myoffer_include_guide2click_container = 0x7f0c004f;

  public static int anythink_myoffer_include_guide2click_mask = 0x7f0c0050;

  public static int anythink_myoffer_include_invalid_button = 0x7f0c0051;

  public static int anythink_myoffer_include_splash_ad_layout_ad_label = 0x7f0c0052;

  public static int anythink_myoffer_include_splash_ad_layout_skip_area = 0x7f0c0053;

  /**
   * Has the same suffix as sdm_myoffer_media_ad_view further down but a different value
   * (0x7f0c0054 against 0x7f0c02b4). The prefix is part of the name a caller picks, so switching a
   * caller between the two prefixes selects a different layout ID rather than an alias.
   */
  public static int anythink_myoffer_media_ad_view = 0x7f0c0054;

  public static int anythink_myoffer_panel_view_bottom_banner = 0x7f0c0055;

  public static int anythink_myoffer_panel_view_bottom_banner_without_icon = 0x7f0c0056;

  public static int anythink_myoffer_panel_view_empty_info = 0x7f0c0057;

  public static int anythink_myoffer_panel_view_endcard_horizontal_portrait = 0x7f0c0058;

  public static int anythink_myoffer_panel_view_endcard_landscape = 0x7f0c0059;

  public static int anythink_myoffer_panel_view_endcard_landscape_without_icon = 0x7f0c005a;

  public static int anythink_myoffer_panel_view_endcard_portrait_without_icon = 0x7f0c005b;

  public static int anythink_myoffer_panel_view_endcard_vertical_portrait = 0x7f0c005c;

  public static int anythink_myoffer_panel_view_full_screen_empty_info = 0x7f0c005d;

  public static int anythink_myoffer_panel_view_horizontal = 0x7f0c005e;

  public static int anythink_myoffer_panel_view_horizontal_without_icon = 0x7f0c005f;

  public static int anythink_myoffer_panel_view_letter = 0x7f0c0060;

  public static int anythink_myoffer_panel_view_vertical = 0x7f0c0061;

  public static int anythink_myoffer_panel_view_vertical_without_icon = 0x7f0c0062;

  public static int anythink_myoffer_simple_guide_to_click_cta = 0x7f0c0063;

  public static int anythink_myoffer_splash_ad_layout_asseblem_vertical_land = 0x7f0c0064;

  public static int anythink_myoffer_splash_ad_layout_asseblem_vertical_port = 0x7f0c0065;

  public static int anythink_myoffer_template_left_image = 0x7f0c0066;

  public static int anythink_myoffer_template_left_text = 0x7f0c0067;

  public static int anythink_myoffer_template_text_float = 0x7f0c0068;

  public static int anythink_myoffer_template_top_image = 0x7f0c0069;

  public static int anythink_myoffer_template_top_text = 0x7f0c006a;

  public static int anythink_myoffer_thirdparty_full_screen = 0x7f0c006b;

  public static int anythink_privace_policy_layout = 0x7f0c006c;

  /**
   * Last value of the first group. The next field jumps from 0x7f0c006d to 0x7f0c0274, a step of
   * 0x207 (519), so the 518 values in between belong to no field in this class.
   */
  public static int anythink_web_load_fail_refresh = 0x7f0c006d;

  /**
   * The second group starts here. From 0x0274 its low half climbs by one per field through 0x02e7
   * on sdm_myoffer_web_splash_ad_layout, which is 116 values for those 116 fields.
   */
  public static int sdm_base_myoffer_media_ad_view = 0x7f0c0274;

  public static int sdm_confirm = 0x7f0c0275;

  /**
   * The fields in this run differ only by the size text in their names, such as 300x250 or 320x50.
   * Choosing a size means choosing the field, since nothing in this class relates a name's size
   * text to its value.
   */
  public static int sdm_myoffer_banner_ad_layout_300x250 = 0x7f0c0276;

  public static int sdm_myoffer_banner_ad_layout_320x50 = 0x7f0c0277;

  public static int sdm_myoffer_banner_ad_layout_320x90 = 0x7f0c0278;

  public static int sdm_myoffer_banner_ad_layout_728x90 = 0x7f0c0279;

  public static int sdm_myoffer_banner_ad_layout_no_main_res_320x90 = 0x7f0c027a;

  public static int sdm_myoffer_banner_ad_layout_pure_picture = 0x7f0c027b;

  public static int sdm_myoffer_banner_ad_layout_template = 0x7f0c027c;

  public static int sdm_myoffer_banner_native_ad_layout_300x250 = 0x7f0c027d;

  public static int sdm_myoffer_banner_native_ad_layout_320x50 = 0x7f0c027e;

  public static int sdm_myoffer_banner_native_ad_layout_320x90 = 0x7f0c027f;

  public static int sdm_myoffer_banner_native_ad_layout_728x90 = 0x7f0c0280;

  public static int sdm_myoffer_banner_native_ad_layout_no_main_res_320x90 = 0x7f0c0281;

  public static int sdm_myoffer_close_cta_button_layout = 0x7f0c0282;

  public static int sdm_myoffer_close_header_view = 0x7f0c0283;

  public static int sdm_myoffer_confirm_dialog = 0x7f0c0284;

  public static int sdm_myoffer_cta_button_layout = 0x7f0c0285;

  public static int sdm_myoffer_endcard_improve_red_packet = 0x7f0c0286;

  public static int sdm_myoffer_endcard_improve_rp_second_endcard = 0x7f0c0287;

  public static int sdm_myoffer_endcard_improve_second_endcard = 0x7f0c0288;

  public static int sdm_myoffer_feedback = 0x7f0c0289;

  public static int sdm_myoffer_feedback_button = 0x7f0c028a;

  public static int sdm_myoffer_feedback_land = 0x7f0c028b;

  public static int sdm_myoffer_full_screen = 0x7f0c028c;

  public static int sdm_myoffer_full_screen_top_panel = 0x7f0c028d;

  public static int sdm_myoffer_g2c_inner_count_down_view = 0x7f0c028e;

  public static int sdm_myoffer_g2c_v2_chop_once = 0x7f0c028f;

  public static int sdm_myoffer_g2c_v2_finger_slide_up = 0x7f0c0290;

  public static int sdm_myoffer_g2c_v2_finger_slide_up_s = 0x7f0c0291;

  public static int sdm_myoffer_g2c_v2_full_orientation = 0x7f0c0292;

  public static int sdm_myoffer_g2c_v2_gesture = 0x7f0c0293;

  public static int sdm_myoffer_g2c_v2_gesture_v2 = 0x7f0c0294;

  public static int sdm_myoffer_g2c_v2_hint_text = 0x7f0c0295;

  public static int sdm_myoffer_g2c_v2_jump_confirm = 0x7f0c0296;

  public static int sdm_myoffer_g2c_v2_lucky_bag = 0x7f0c0297;

  public static int sdm_myoffer_g2c_v2_pic_vertify = 0x7f0c0298;

  public static int sdm_myoffer_g2c_v2_puzzle_v2 = 0x7f0c0299;

  public static int sdm_myoffer_g2c_v2_question_dialog = 0x7f0c029a;

  public static int sdm_myoffer_guide_to_click = 0x7f0c029b;

  public static int sdm_myoffer_guide_to_click_v2 = 0x7f0c029c;

  public static int sdm_myoffer_h5_template_half_screen = 0x7f0c029d;

  public static int sdm_myoffer_h5_template_splash = 0x7f0c029e;

  public static int sdm_myoffer_half_screen_empty_info = 0x7f0c029f;

  public static int sdm_myoffer_half_screen_horizontal = 0x7f0c02a0;

  public static int sdm_myoffer_half_screen_letter_vertical = 0x7f0c02a1;

  public static int sdm_myoffer_half_screen_vertical = 0x7f0c02a2;

  /**
   * include_4_element exists in both groups (0x7f0c004c and 0x7f0c02a3). Only the second group
   * adds the with_disclaimer and withbg variants on the following lines, so code using those has
   * no anythink_ counterpart to fall back to.
   */
  public static int sdm_myoffer_include_4_element = 0x7f0c02a3;

  public static int sdm_myoffer_include_4_element_banner = 0x7f0c02a4;

  public static int sdm_myoffer_include_4_element_with_disclaimer = 0x7f0c02a5;

  public static int sdm_myoffer_include_4_element_with_feedback = 0x7f0c02a6;

  public static int sdm_myoffer_include_4_element_withbg = 0x7f0c02a7;

  public static int sdm_myoffer_include_banner_video_play_fail = 0x7f0c02a8;

  public static int sdm_myoffer_include_guide2click_container = 0x7f0c02a9;

  public static int sdm_myoffer_include_guide2click_mask = 0x7f0c02aa;

  public static int sdm_myoffer_include_invalid_button = 0x7f0c02ab;

  public static int sdm_myoffer_include_splash_ad_layout_ad_label = 0x7f0c02ac;

  public static int sdm_myoffer_include_splash_ad_layout_skip_area = 0x7f0c02ad;

  public static int sdm_myoffer_include_video_play_fail = 0x7f0c02ae;

  public static int sdm_myoffer_inctask_count_down_skip = 0x7f0c02af;

  public static int sdm_myoffer_inctask_qa = 0x7f0c02b0;

  public static int sdm_myoffer_large_cta_button_layout = 0x7f0c02b1;

  public static int sdm_myoffer_letter_full_screen = 0x7f0c02b2;

  public static int sdm_myoffer_letter_top_layout = 0x7f0c02b3;

  public static int sdm_myoffer_media_ad_view = 0x7f0c02b4;

  public static int sdm_myoffer_native_player_view = 0x7f0c02b5;

  public static int sdm_myoffer_panel_view_bottom_banner = 0x7f0c02b6;

  public static int sdm_myoffer_panel_view_bottom_banner_without_icon = 0x7f0c02b7;

  public static int sdm_myoffer_panel_view_empty_info = 0x7f0c02b8;

  public static int sdm_myoffer_panel_view_endcard_horizontal_portrait = 0x7f0c02b9;

  public static int sdm_myoffer_panel_view_endcard_landscape = 0x7f0c02ba;

  public static int sdm_myoffer_panel_view_endcard_landscape_without_icon = 0x7f0c02bb;

  public static int sdm_myoffer_panel_view_endcard_portrait_without_icon = 0x7f0c02bc;

  public static int sdm_myoffer_panel_view_endcard_vertical_portrait = 0x7f0c02bd;

  public static int sdm_myoffer_panel_view_full_screen_empty_info = 0x7f0c02be;

  public static int sdm_myoffer_panel_view_horizontal = 0x7f0c02bf;

  public static int sdm_myoffer_panel_view_horizontal_without_icon = 0x7f0c02c0;

  public static int sdm_myoffer_panel_view_letter = 0x7f0c02c1;

  public static int sdm_myoffer_panel_view_vertical = 0x7f0c02c2;

  public static int sdm_myoffer_panel_view_vertical_without_icon = 0x7f0c02c3;

  public static int sdm_myoffer_scale_first = 0x7f0c02c4;

  public static int sdm_myoffer_scale_second = 0x7f0c02c5;

  public static int sdm_myoffer_scale_third = 0x7f0c02c6;

  public static int sdm_myoffer_shake_border_thumb = 0x7f0c02c7;

  public static int sdm_myoffer_shake_native_border_thumb = 0x7f0c02c8;

  public static int sdm_myoffer_shake_text_hint = 0x7f0c02c9;

  public static int sdm_myoffer_shake_text_hint_splash = 0x7f0c02ca;

  public static int sdm_myoffer_shake_text_hint_splash_bottom = 0x7f0c02cb;

  public static int sdm_myoffer_shake_text_hint_white = 0x7f0c02cc;

  public static int sdm_myoffer_simple_guide_to_click = 0x7f0c02cd;

  public static int sdm_myoffer_simple_guide_to_click_cta = 0x7f0c02ce;

  public static int sdm_myoffer_simple_guide_to_click_s = 0x7f0c02cf;

  public static int sdm_myoffer_simple_media_ad_view = 0x7f0c02d0;

  public static int sdm_myoffer_simple_player_banner_media_ad_view = 0x7f0c02d1;

  /**
   * The banner, plain and no_g2c simple_player variants take 0x7f0c02d1, 0x7f0c02d2 and
   * 0x7f0c02d3. Across the whole class no two fields share a value, because the two groups' ranges
   * (0x0040–0x006d and 0x0274–0x02ea) do not overlap. So an ID held by a caller matches at most
   * one field here.
   */
  public static int sdm_myoffer_simple_player_media_ad_view = 0x7f0c02d2;

  public static int sdm_myoffer_simple_player_no_g2c_media_ad_view = 0x7f0c02d3;

  public static int sdm_myoffer_special_note = 0x7f0c02d4;

  public static int sdm_myoffer_special_note_simple = 0x7f0c02d5;

  public static int sdm_myoffer_splash_ad_layout_asseblem_card_horizontal = 0x7f0c02d6;

  public static int sdm_myoffer_splash_ad_layout_asseblem_card_vertical = 0x7f0c02d7;

  public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_land = 0x7f0c02d8;

  public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_port = 0x7f0c02d9;

  public static int sdm_myoffer_splash_ad_layout_single_bottom_slide = 0x7f0c02da;

  public static int sdm_myoffer_splash_ad_layout_single_land = 0x7f0c02db;

  public static int sdm_myoffer_splash_ad_layout_single_port = 0x7f0c02dc;

  public static int sdm_myoffer_splash_endcard = 0x7f0c02dd;

  public static int sdm_myoffer_splash_shake_button = 0x7f0c02de;

  public static int sdm_myoffer_splash_shake_hint_text = 0x7f0c02df;

  public static int sdm_myoffer_template_left_image = 0x7f0c02e0;

  public static int sdm_myoffer_template_left_text = 0x7f0c02e1;

  public static int sdm_myoffer_template_text_float = 0x7f0c02e2;

  public static int sdm_myoffer_template_top_image = 0x7f0c02e3;

  public static int sdm_myoffer_template_top_text = 0x7f0c02e4;

  public static int sdm_myoffer_thirdparty_full_screen = 0x7f0c02e5;

  public static int sdm_myoffer_web_banner_ad_layout = 0x7f0c02e6;

  /**
   * Closes the consecutive run of the second group at 0x7f0c02e7.
   */
  public static int sdm_myoffer_web_splash_ad_layout = 0x7f0c02e7;

  /**
   * Breaks the run: 0x7f0c02ea follows 0x7f0c02e7, so 0x7f0c02e8 and 0x7f0c02e9 belong to no field
   * here. Treating the sdm_ values as one unbroken range would reach those two unmatched IDs.
   */
  public static int sdm_web_load_fail_refresh = 0x7f0c02ea;

  /**
   * Empty and private, so no code outside the class can construct it, and every use goes through
   * the static fields.
   */
  private R$layout() {}
}
