/*
 * Declares named int identifiers as public static fields in a final holder with a private
 * constructor, so other code only reads them by name and nothing here computes or checks them.
 * Every value shares the upper half 0x7f08. Values climb by one per field within each run. The
 * runs break after 0x7f080065, 0x7f08008b, 0x7f0800db and 0x7f08046b, where the next value jumps
 * ahead.
 */
package com.ad.taku.adgainadapter;

/**
 * The fields are not final, so their values are read at run time rather than folded in by javac.
 * They cannot serve as switch case labels, and an assignment from any code is seen by every later
 * reader.
 */
public final class R$drawable {
  /**
   * The five arrow fields take 0x7f080061 through 0x7f080065, base first and then down, left,
   * right and up, which matches the alphabetical order of their names.
   */
  public static int adgain_arrow_base = 0x7f080061;

  public static int adgain_arrow_down = 0x7f080062;

  public static int adgain_arrow_left = 0x7f080063;

  public static int adgain_arrow_right = 0x7f080064;

  public static int adgain_arrow_up = 0x7f080065;

  /**
   * Values skip from 0x7f080065 to 0x7f080068, a gap of three, so this run cannot be found by
   * counting on from the arrow fields.
   */
  public static int adgain_image_ad_close = 0x7f080068;

  public static int adgain_image_ad_logo = 0x7f080069;

  public static int adgain_image_ad_sound_off = 0x7f08006a;

  public static int adgain_image_ad_sound_on = 0x7f08006b;

  public static int adgain_image_shake_new = 0x7f08006c;

  public static int adgain_image_video_back_left = 0x7f08006d;

  public static int adgain_image_video_fullscreen = 0x7f08006e;

  /**
   * The mute and unmute fields are four apart, at 0x7f08006f and 0x7f080073, because the three
   * fields whose names sort between them take the values in between.
   */
  public static int adgain_image_video_mute = 0x7f08006f;

  public static int adgain_image_video_play = 0x7f080070;

  public static int adgain_image_video_replay = 0x7f080071;

  public static int adgain_image_video_small = 0x7f080072;

  public static int adgain_image_video_unmute = 0x7f080073;

  /**
   * The three numbered fields take 0x7f080074, 0x7f080075 and 0x7f080076, so number n maps to
   * 0x7f080073 + n in this listing; for example, n = 2 gives 0x7f080075.
   */
  public static int adgain_joy_pocket_1 = 0x7f080074;

  public static int adgain_joy_pocket_2 = 0x7f080075;

  public static int adgain_joy_pocket_3 = 0x7f080076;

  public static int adgain_round_bg = 0x7f080077;

  public static int adgain_shape_app_icon_bg = 0x7f080078;

  public static int adgain_shape_app_info_bg = 0x7f080079;

  public static int adgain_shape_auto_open_bg = 0x7f08007a;

  public static int adgain_shape_auto_open_btn = 0x7f08007b;

  public static int adgain_shape_blur_bg = 0x7f08007c;

  public static int adgain_shape_close_bt = 0x7f08007d;

  public static int adgain_shape_continue_btn = 0x7f08007e;

  public static int adgain_shape_cta_bg = 0x7f08007f;

  public static int adgain_shape_cta_bt = 0x7f080080;

  public static int adgain_shape_dialog_bg = 0x7f080081;

  public static int adgain_shape_download_btn = 0x7f080082;

  public static int adgain_shape_exit_btn = 0x7f080083;

  public static int adgain_shape_image_video_block = 0x7f080084;

  public static int adgain_shape_open_app_bg = 0x7f080085;

  public static int adgain_shape_open_dialog_bg = 0x7f080086;

  public static int adgain_shape_skip_bt = 0x7f080087;

  public static int adgain_shape_skip_button_bg = 0x7f080088;

  public static int adgain_shape_video_progress = 0x7f080089;

  public static int adgain_shape_view_bg = 0x7f08008a;

  public static int adgain_whitebg_stroke33 = 0x7f08008b;

  /**
   * A new run begins at 0x7f0800ba, 47 above the last value before it, 0x7f08008b, and continues
   * through 0x7f0800db.
   */
  public static int anythink_browser_close_icon = 0x7f0800ba;

  public static int anythink_browser_left_icon = 0x7f0800bb;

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
   * The normal and pressed pair sits on the adjacent values 0x7f0800cd and 0x7f0800ce, because
   * their names differ only in the last word.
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
   * These three fields take 0x7f0800d8 to 0x7f0800da. The no-mute field follows the v2 mute field
   * directly because no other name sorts between them.
   */
  public static int anythink_myoffer_video_mute_icon = 0x7f0800d8;

  public static int anythink_myoffer_video_mute_v2 = 0x7f0800d9;

  public static int anythink_myoffer_video_no_mute_v2 = 0x7f0800da;

  public static int anythink_player_view_placeholder_icon = 0x7f0800db;

  /**
   * The next run starts at 0x7f080461, 902 above 0x7f0800db. Its fields share name tails with the
   * previous run but not a fixed offset: the browser close icon is 0x3a7 above its counterpart at
   * 0x7f0800ba, while the blue corner button background is 0x3ac above 0x7f0800bc, because extra
   * fields sit between them in this run.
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
   * Values jump by nine here, from 0x7f08046b to 0x7f080474, then rise by one per field to
   * 0x7f0804e9 at the end of the class.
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

  /**
   * Each normal and pressed pair sits on adjacent values: 0x7f080489 and 0x7f08048a here, and
   * 0x7f08048e and 0x7f08048f below. Their names differ only in that last word, so they sort next
   * to each other.
   */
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
   * The seventeen fields from here through the white point field run consecutively from 0x7f08049f
   * to 0x7f0804af.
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
   * The six numbered frames take 0x7f0804c5 to 0x7f0804ca, so frame n is 0x7f0804c4 + n; for
   * example, n = 6 gives 0x7f0804ca. Any code that steps through the frames by arithmetic relies
   * on these six staying adjacent and in this order.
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
   * The three numbered arrows follow the same pattern: arrow n is 0x7f0804d2 + n, so arrow 3 is
   * 0x7f0804d5.
   */
  public static int sdm_myoffer_slide_up_arrow_1 = 0x7f0804d3;

  public static int sdm_myoffer_slide_up_arrow_2 = 0x7f0804d4;

  public static int sdm_myoffer_slide_up_arrow_3 = 0x7f0804d5;

  public static int sdm_myoffer_splash_ad_label_bg = 0x7f0804d6;

  public static int sdm_myoffer_splash_bg_info = 0x7f0804d7;

  public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem = 0x7f0804d8;

  /**
   * The four minor and close variants occupy 0x7f0804d9 to 0x7f0804dc, directly after the base
   * button field at 0x7f0804d8, because their names extend its name and so sort after it.
   */
  public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem_minor = 0x7f0804d9;

  public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem_minor_white = 0x7f0804da;

  public static int sdm_myoffer_splash_bg_rectangle_btn_cta_close_minor = 0x7f0804db;

  public static int sdm_myoffer_splash_bg_rectangle_btn_cta_close_minor_active = 0x7f0804dc;

  public static int sdm_myoffer_splash_bg_shake_hint_text = 0x7f0804dd;

  public static int sdm_myoffer_splash_bg_skip = 0x7f0804de;

  public static int sdm_myoffer_splash_star = 0x7f0804df;

  public static int sdm_myoffer_splash_star_gray = 0x7f0804e0;

  /**
   * The four mute fields take 0x7f0804e1 to 0x7f0804e4. The v2 pair lands at 0x7f0804e3 and
   * 0x7f0804e4, which is 0x40a above the pair at 0x7f0800d9 and 0x7f0800da.
   */
  public static int sdm_myoffer_video_mute_icon = 0x7f0804e1;

  public static int sdm_myoffer_video_mute_icon_s = 0x7f0804e2;

  public static int sdm_myoffer_video_mute_v2 = 0x7f0804e3;

  public static int sdm_myoffer_video_no_mute_v2 = 0x7f0804e4;

  public static int sdm_myoffer_webview_bg_reload_button = 0x7f0804e5;

  public static int sdm_myoffer_webview_reload_icon = 0x7f0804e6;

  public static int sdm_player_view_placeholder_icon = 0x7f0804e7;

  public static int sdm_reward_tips_icon = 0x7f0804e8;

  public static int sdm_reward_tips_icon_check = 0x7f0804e9;

  /**
   * Because the constructor is private, outside code cannot create an instance, so the class is
   * used only through its static fields.
   */
  private R$drawable() {}
}
