package com.jt.topon.adapter;

/**
 * Lists int identifiers for drawable entries as static fields in three prefix groups: anythink_
 * values from 0x7f0800ba to 0x7f0800db, seven jutui_ values from 0x7f080201 to 0x7f080207, and
 * sdm_ values from 0x7f080461 to 0x7f0804e9. Within each group the numbers rise in declaration
 * order, but not always by one, since the anythink_ and sdm_ runs each skip values. Callers only
 * read the fields by name, and nothing here computes, checks or links them. The fields are static
 * and not final, so they are read at run time, may be overwritten by any code and cannot be switch
 * case labels.
 */
public final class R$drawable {
  /**
   * The value 0x7f0800bb is skipped between this field and the next, so adding one to an anythink_
   * value does not reliably give the following field.
   */
  public static int anythink_browser_close_icon = 0x7f0800ba;

  public static int anythink_core_blue_corner_button_bg = 0x7f0800bc;

  public static int anythink_core_icon_close = 0x7f0800bd;

  public static int anythink_core_loading = 0x7f0800be;

  public static int anythink_core_warn_icon = 0x7f0800bf;

  public static int anythink_interstitial_loading_default = 0x7f0800c0;

  public static int anythink_myoffer_ad_logo_default = 0x7f0800c1;

  public static int anythink_myoffer_arrow_down_v2 = 0x7f0800c2;

  public static int anythink_myoffer_base_close_icon = 0x7f0800c3;

  public static int anythink_myoffer_bg_banner = 0x7f0800c4;

  public static int anythink_myoffer_bg_banner_native = 0x7f0800c5;

  public static int anythink_myoffer_bg_btn_cta_banner_radius_24 = 0x7f0800c6;

  public static int anythink_myoffer_bg_circle_white = 0x7f0800c7;

  public static int anythink_myoffer_bg_feedback_button = 0x7f0800c8;

  public static int anythink_myoffer_bg_shake_thumb_hint = 0x7f0800c9;

  public static int anythink_myoffer_close_icon = 0x7f0800ca;

  public static int anythink_myoffer_feedback_icon = 0x7f0800cb;

  public static int anythink_myoffer_finger_white_v1 = 0x7f0800cc;

  /**
   * The normal and pressed feedback backgrounds are separate fields with consecutive values
   * 0x7f0800cd and 0x7f0800ce; changing one leaves the other untouched.
   */
  public static int anythink_myoffer_half_screen_bg_feedback_normal = 0x7f0800cd;

  public static int anythink_myoffer_half_screen_bg_feedback_pressed = 0x7f0800ce;

  public static int anythink_myoffer_invalid_button_shape = 0x7f0800cf;

  public static int anythink_myoffer_left_white_arrow = 0x7f0800d0;

  public static int anythink_myoffer_native_bg_desc = 0x7f0800d1;

  public static int anythink_myoffer_panel_textview_banner = 0x7f0800d2;

  public static int anythink_myoffer_shake_icon = 0x7f0800d3;

  public static int anythink_myoffer_splash_ad_label_bg = 0x7f0800d4;

  public static int anythink_myoffer_splash_bg_info = 0x7f0800d5;

  public static int anythink_myoffer_splash_bg_rectangle_btn_cta_asseblem = 0x7f0800d6;

  public static int anythink_myoffer_splash_bg_skip = 0x7f0800d7;

  /**
   * There are three mute-related fields here: an unsuffixed icon plus a _v2 pair split into mute
   * and no_mute. The two states are kept as separate entries, each with its own number.
   */
  public static int anythink_myoffer_video_mute_icon = 0x7f0800d8;

  public static int anythink_myoffer_video_mute_v2 = 0x7f0800d9;

  public static int anythink_myoffer_video_no_mute_v2 = 0x7f0800da;

  public static int anythink_player_view_placeholder_icon = 0x7f0800db;

  /**
   * The jutui_ group has no counterpart under the other prefixes and starts at 0x7f080201, apart
   * from both neighbouring runs.
   */
  public static int jutui_countdown_bg = 0x7f080201;

  public static int jutui_cta_bg = 0x7f080202;

  public static int jutui_native_shake_bg_75 = 0x7f080203;

  public static int jutui_region_bg_80 = 0x7f080204;

  public static int jutui_region_bg_blue = 0x7f080205;

  public static int jutui_reward_bottom_bg_white = 0x7f080206;

  public static int jutui_shake_bg_80 = 0x7f080207;

  /**
   * The sdm_ group opens with browser controls. The left and right icons each come with unleft and
   * unright fields of their own, giving separate numbers for the two states of each arrow.
   */
  public static int sdm_browser_close_icon = 0x7f080461;

  public static int sdm_browser_left_icon = 0x7f080462;

  public static int sdm_browser_refresh_icon = 0x7f080463;

  public static int sdm_browser_right_icon = 0x7f080464;

  public static int sdm_browser_unleft_icon = 0x7f080465;

  public static int sdm_browser_unright_icon = 0x7f080466;

  public static int sdm_confirm_dialog_btn_cta = 0x7f080467;

  public static int sdm_core_blue_corner_button_bg = 0x7f080468;

  public static int sdm_core_icon_close = 0x7f080469;

  public static int sdm_core_loading = 0x7f08046a;

  public static int sdm_core_warn_icon = 0x7f08046b;

  /**
   * Values jump here from 0x7f08046b to 0x7f080474, skipping eight numbers, so the sdm_ group is
   * two runs rather than one contiguous block, and offsets taken from the first run do not carry
   * over.
   */
  public static int sdm_myoffer_ad_logo = 0x7f080474;

  public static int sdm_myoffer_ad_logo_default = 0x7f080475;

  public static int sdm_myoffer_arrow_down_v2 = 0x7f080476;

  public static int sdm_myoffer_arrow_up = 0x7f080477;

  public static int sdm_myoffer_banner_close = 0x7f080478;

  public static int sdm_myoffer_base_close_icon = 0x7f080479;

  public static int sdm_myoffer_base_skip_icon = 0x7f08047a;

  public static int sdm_myoffer_bg_ambience_border = 0x7f08047b;

  public static int sdm_myoffer_bg_banner = 0x7f08047c;

  public static int sdm_myoffer_bg_banner_ad_choice = 0x7f08047d;

  public static int sdm_myoffer_bg_banner_native = 0x7f08047e;

  public static int sdm_myoffer_bg_bottom_banner = 0x7f08047f;

  public static int sdm_myoffer_bg_btn_cta_banner = 0x7f080480;

  public static int sdm_myoffer_bg_btn_cta_banner_radius_24 = 0x7f080481;

  public static int sdm_myoffer_bg_btn_player_action_36 = 0x7f080482;

  public static int sdm_myoffer_bg_button_radius_12 = 0x7f080483;

  public static int sdm_myoffer_bg_button_round_border_white = 0x7f080484;

  public static int sdm_myoffer_bg_circle_white = 0x7f080485;

  public static int sdm_myoffer_bg_feedback_button = 0x7f080486;

  public static int sdm_myoffer_bg_feedback_dialog = 0x7f080487;

  public static int sdm_myoffer_bg_feedback_submit = 0x7f080488;

  public static int sdm_myoffer_bg_feedback_submit_normal = 0x7f080489;

  public static int sdm_myoffer_bg_feedback_submit_pressed = 0x7f08048a;

  public static int sdm_myoffer_bg_feedback_textview = 0x7f08048b;

  public static int sdm_myoffer_bg_feedback_textview_color = 0x7f08048c;

  public static int sdm_myoffer_bg_feedback_textview_cta_color = 0x7f08048d;

  public static int sdm_myoffer_bg_feedback_textview_normal = 0x7f08048e;

  public static int sdm_myoffer_bg_feedback_textview_pressed = 0x7f08048f;

  public static int sdm_myoffer_bg_red_radius_4 = 0x7f080490;

  public static int sdm_myoffer_bg_shake_border_thumb = 0x7f080491;

  public static int sdm_myoffer_bg_shake_native_border_thumb = 0x7f080492;

  public static int sdm_myoffer_bg_shake_thumb_hint = 0x7f080493;

  public static int sdm_myoffer_bg_single_pic_splash_shake = 0x7f080494;

  public static int sdm_myoffer_bg_splash_bottom = 0x7f080495;

  public static int sdm_myoffer_bg_splash_card_bottom = 0x7f080496;

  public static int sdm_myoffer_bg_splash_card_cta = 0x7f080497;

  public static int sdm_myoffer_bg_splash_card_top = 0x7f080498;

  public static int sdm_myoffer_bg_white_radius_14 = 0x7f080499;

  public static int sdm_myoffer_close_icon = 0x7f08049a;

  public static int sdm_myoffer_dash_white_line = 0x7f08049b;

  public static int sdm_myoffer_feedback_dialog_close = 0x7f08049c;

  public static int sdm_myoffer_feedback_icon = 0x7f08049d;

  public static int sdm_myoffer_finger_white_v1 = 0x7f08049e;

  /**
   * The g2c_ entries exist only under sdm_, with no anythink_ or jutui_ counterpart, so there is
   * no twin field to keep in step with them.
   */
  public static int sdm_myoffer_g2c_fullori_bg = 0x7f08049f;

  public static int sdm_myoffer_g2c_fullori_corner_bg = 0x7f0804a0;

  public static int sdm_myoffer_g2c_fullori_finger = 0x7f0804a1;

  public static int sdm_myoffer_g2c_gesture_arrow = 0x7f0804a2;

  public static int sdm_myoffer_g2c_gesture_bg = 0x7f0804a3;

  public static int sdm_myoffer_g2c_gift_chop = 0x7f0804a4;

  public static int sdm_myoffer_g2c_jump_confirm_bg = 0x7f0804a5;

  public static int sdm_myoffer_g2c_jump_confirm_cta_bg = 0x7f0804a6;

  public static int sdm_myoffer_g2c_lucky_bag_arrow = 0x7f0804a7;

  public static int sdm_myoffer_g2c_lucky_bag_mask = 0x7f0804a8;

  public static int sdm_myoffer_g2c_question_dialog_bg = 0x7f0804a9;

  public static int sdm_myoffer_g2c_question_dialog_cta_bg = 0x7f0804aa;

  public static int sdm_myoffer_g2c_seek_bar_bg = 0x7f0804ab;

  public static int sdm_myoffer_g2c_slide_finger = 0x7f0804ac;

  public static int sdm_myoffer_g2c_white_line = 0x7f0804ad;

  public static int sdm_myoffer_g2c_white_line_2 = 0x7f0804ae;

  public static int sdm_myoffer_g2c_white_point = 0x7f0804af;

  public static int sdm_myoffer_half_screen_bg_feedback_normal = 0x7f0804b0;

  public static int sdm_myoffer_half_screen_bg_feedback_pressed = 0x7f0804b1;

  public static int sdm_myoffer_icon_close_with_border = 0x7f0804b2;

  public static int sdm_myoffer_icon_red_packet = 0x7f0804b3;

  public static int sdm_myoffer_invalid_button_shape = 0x7f0804b4;

  public static int sdm_myoffer_invalid_button_shape_radius_24 = 0x7f0804b5;

  public static int sdm_myoffer_left_white_arrow = 0x7f0804b6;

  public static int sdm_myoffer_letter_bottom = 0x7f0804b7;

  public static int sdm_myoffer_loading = 0x7f0804b8;

  public static int sdm_myoffer_mask_half_shadow_bg = 0x7f0804b9;

  public static int sdm_myoffer_native_bg_desc = 0x7f0804ba;

  public static int sdm_myoffer_open_icon_gold = 0x7f0804bb;

  public static int sdm_myoffer_panel_textview_2 = 0x7f0804bc;

  public static int sdm_myoffer_panel_textview_banner = 0x7f0804bd;

  public static int sdm_myoffer_player_fail = 0x7f0804be;

  public static int sdm_myoffer_player_replay = 0x7f0804bf;

  public static int sdm_myoffer_player_resume = 0x7f0804c0;

  public static int sdm_myoffer_red_packet_bottom_half = 0x7f0804c1;

  public static int sdm_myoffer_red_packet_cta_button = 0x7f0804c2;

  public static int sdm_myoffer_red_packet_ec_bottom = 0x7f0804c3;

  public static int sdm_myoffer_red_packet_ec_icon = 0x7f0804c4;

  /**
   * Six numbered frames hold 0x7f0804c5 to 0x7f0804ca in number order. That order is a property of
   * the current values only, so read each frame by name rather than adding an index to frame1.
   */
  public static int sdm_myoffer_red_packet_frame1 = 0x7f0804c5;

  public static int sdm_myoffer_red_packet_frame2 = 0x7f0804c6;

  public static int sdm_myoffer_red_packet_frame3 = 0x7f0804c7;

  public static int sdm_myoffer_red_packet_frame4 = 0x7f0804c8;

  public static int sdm_myoffer_red_packet_frame5 = 0x7f0804c9;

  public static int sdm_myoffer_red_packet_frame6 = 0x7f0804ca;

  public static int sdm_myoffer_red_packet_receive_page_top = 0x7f0804cb;

  public static int sdm_myoffer_reward_icon = 0x7f0804cc;

  public static int sdm_myoffer_right_arrow = 0x7f0804cd;

  public static int sdm_myoffer_rp_second_endcard_bg = 0x7f0804ce;

  public static int sdm_myoffer_second_endcard_bg = 0x7f0804cf;

  public static int sdm_myoffer_seek_bar_icon = 0x7f0804d0;

  public static int sdm_myoffer_shake_icon = 0x7f0804d1;

  public static int sdm_myoffer_skip_icon = 0x7f0804d2;

  /**
   * The three slide-up arrows likewise hold consecutive values 0x7f0804d3 to 0x7f0804d5 in number
   * order, and the same caution applies: read each by name.
   */
  public static int sdm_myoffer_slide_up_arrow_1 = 0x7f0804d3;

  public static int sdm_myoffer_slide_up_arrow_2 = 0x7f0804d4;

  public static int sdm_myoffer_slide_up_arrow_3 = 0x7f0804d5;

  public static int sdm_myoffer_splash_ad_label_bg = 0x7f0804d6;

  public static int sdm_myoffer_splash_bg_info = 0x7f0804d7;

  public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem = 0x7f0804d8;

  /**
   * The _minor, _minor_white, _close_minor and _close_minor_active variants sit beside the base
   * asseblem background as five separate numbers; editing one variant does not change the others.
   */
  public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem_minor = 0x7f0804d9;

  public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem_minor_white = 0x7f0804da;

  public static int sdm_myoffer_splash_bg_rectangle_btn_cta_close_minor = 0x7f0804db;

  public static int sdm_myoffer_splash_bg_rectangle_btn_cta_close_minor_active = 0x7f0804dc;

  public static int sdm_myoffer_splash_bg_shake_hint_text = 0x7f0804dd;

  public static int sdm_myoffer_splash_bg_skip = 0x7f0804de;

  /**
   * The star and star_gray entries are a plain and a gray variant held under two numbers,
   * 0x7f0804df and 0x7f0804e0.
   */
  public static int sdm_myoffer_splash_star = 0x7f0804df;

  public static int sdm_myoffer_splash_star_gray = 0x7f0804e0;

  public static int sdm_myoffer_video_mute_icon = 0x7f0804e1;

  public static int sdm_myoffer_video_mute_icon_s = 0x7f0804e2;

  public static int sdm_myoffer_video_mute_v2 = 0x7f0804e3;

  public static int sdm_myoffer_video_no_mute_v2 = 0x7f0804e4;

  public static int sdm_myoffer_webview_bg_reload_button = 0x7f0804e5;

  public static int sdm_myoffer_webview_reload_icon = 0x7f0804e6;

  public static int sdm_player_view_placeholder_icon = 0x7f0804e7;

  /**
   * The last two sdm_ fields, tips_icon and tips_icon_check, close the run at 0x7f0804e9, the
   * highest value in the class.
   */
  public static int sdm_reward_tips_icon = 0x7f0804e8;

  public static int sdm_reward_tips_icon_check = 0x7f0804e9;

  /**
   * The private constructor, with final on the class, keeps the type from being instantiated or
   * extended, so the static fields are its only use.
   */
  private R$drawable() {}
}
