/*
 * Lists int identifiers for dimension entries as static fields in two prefix groups: 34
 * anythink_myoffer_ fields from 0x7f070064 to 0x7f070085, and 38 sdm_ fields from 0x7f07028f to
 * 0x7f0702b4. Each run rises by one per field in declaration order. The sdm_ group repeats every
 * anythink_myoffer_ name under sdm_myoffer_ in the same order and puts four sdm_confirm_dialog_
 * entries ahead of them. The fields are static and not final, so callers read the current value at
 * run time and cannot use them as switch case labels.
 */
package com.jt.topon.adapter;

public final class R$dimen {
  public static int anythink_myoffer_ad_choice_margin_bottom = 0x7f070064;

  public static int anythink_myoffer_ad_choice_margin_right = 0x7f070065;

  public static int anythink_myoffer_ad_choice_margin_right_media_view = 0x7f070066;

  /**
   * Logo height and width come in four size steps (unsuffixed, _l, _s and _xs), and each step has
   * its own height number and width number; for example, the _s step pairs height 0x7f070069 with
   * width 0x7f07006d.
   */
  public static int anythink_myoffer_banner_ad_logo_height = 0x7f070067;

  public static int anythink_myoffer_banner_ad_logo_height_l = 0x7f070068;

  public static int anythink_myoffer_banner_ad_logo_height_s = 0x7f070069;

  public static int anythink_myoffer_banner_ad_logo_height_xs = 0x7f07006a;

  public static int anythink_myoffer_banner_ad_logo_width = 0x7f07006b;

  public static int anythink_myoffer_banner_ad_logo_width_l = 0x7f07006c;

  public static int anythink_myoffer_banner_ad_logo_width_s = 0x7f07006d;

  public static int anythink_myoffer_banner_ad_logo_width_xs = 0x7f07006e;

  public static int anythink_myoffer_half_screen_button_size = 0x7f07006f;

  /**
   * Landscape and portrait sizes are separate fields, for the description here and for the title
   * below, so each orientation has its own number and neither is derived from the other.
   */
  public static int anythink_myoffer_half_screen_desc_size_landscape = 0x7f070070;

  public static int anythink_myoffer_half_screen_desc_size_portrait = 0x7f070071;

  public static int anythink_myoffer_half_screen_feedback_button_padding_left_right = 0x7f070072;

  public static int anythink_myoffer_half_screen_feedback_button_padding_top_bottom = 0x7f070073;

  public static int anythink_myoffer_half_screen_icon_size = 0x7f070074;

  public static int anythink_myoffer_half_screen_title_size_landscape = 0x7f070075;

  public static int anythink_myoffer_half_screen_title_size_portrait = 0x7f070076;

  public static int anythink_myoffer_landscape_banner_cta_max_width = 0x7f070077;

  public static int anythink_myoffer_landscape_banner_cta_padding_horizontal = 0x7f070078;

  public static int anythink_myoffer_normal_ad_logo_height = 0x7f070079;

  public static int anythink_myoffer_normal_ad_logo_width = 0x7f07007a;

  public static int anythink_myoffer_panel_text_size_large = 0x7f07007b;

  public static int anythink_myoffer_panel_text_size_middle = 0x7f07007c;

  public static int anythink_myoffer_panel_text_size_small = 0x7f07007d;

  public static int anythink_myoffer_splash_cta_height = 0x7f07007e;

  public static int anythink_myoffer_splash_cta_padding_horizontal = 0x7f07007f;

  /**
   * The _v2 padding is a separate field beside the unsuffixed one; both stay defined, each with
   * its own number, so changing one leaves the other as it is.
   */
  public static int anythink_myoffer_splash_cta_padding_horizontal_v2 = 0x7f070080;

  public static int anythink_myoffer_splash_cta_text_size = 0x7f070081;

  public static int anythink_myoffer_spread_max_distance_large = 0x7f070082;

  public static int anythink_myoffer_spread_max_distance_normal = 0x7f070083;

  public static int anythink_myoffer_template_margin_bottom = 0x7f070084;

  public static int anythink_myoffer_template_margin_white = 0x7f070085;

  /**
   * These four sdm_confirm_dialog_ entries come first in the sdm_ run and have no anythink_
   * counterpart, which accounts for the 38 against 34 count.
   */
  public static int sdm_confirm_dialog_btn_height = 0x7f07028f;

  public static int sdm_confirm_dialog_margin = 0x7f070290;

  public static int sdm_confirm_dialog_text_size_large = 0x7f070291;

  public static int sdm_confirm_dialog_text_size_normal = 0x7f070292;

  /**
   * From here each sdm_myoffer_ field sits at its anythink_myoffer_ twin plus 0x22F in the current
   * values. For example, 0x7f070064 plus 0x22F gives 0x7f070293 for ad_choice_margin_bottom, and
   * 0x7f070085 plus 0x22F gives 0x7f0702b4 for template_margin_white. Nothing in the code ties the
   * two, so read each field by name rather than computing one from the other.
   */
  public static int sdm_myoffer_ad_choice_margin_bottom = 0x7f070293;

  public static int sdm_myoffer_ad_choice_margin_right = 0x7f070294;

  public static int sdm_myoffer_ad_choice_margin_right_media_view = 0x7f070295;

  public static int sdm_myoffer_banner_ad_logo_height = 0x7f070296;

  public static int sdm_myoffer_banner_ad_logo_height_l = 0x7f070297;

  public static int sdm_myoffer_banner_ad_logo_height_s = 0x7f070298;

  public static int sdm_myoffer_banner_ad_logo_height_xs = 0x7f070299;

  public static int sdm_myoffer_banner_ad_logo_width = 0x7f07029a;

  public static int sdm_myoffer_banner_ad_logo_width_l = 0x7f07029b;

  public static int sdm_myoffer_banner_ad_logo_width_s = 0x7f07029c;

  public static int sdm_myoffer_banner_ad_logo_width_xs = 0x7f07029d;

  public static int sdm_myoffer_half_screen_button_size = 0x7f07029e;

  public static int sdm_myoffer_half_screen_desc_size_landscape = 0x7f07029f;

  public static int sdm_myoffer_half_screen_desc_size_portrait = 0x7f0702a0;

  public static int sdm_myoffer_half_screen_feedback_button_padding_left_right = 0x7f0702a1;

  public static int sdm_myoffer_half_screen_feedback_button_padding_top_bottom = 0x7f0702a2;

  public static int sdm_myoffer_half_screen_icon_size = 0x7f0702a3;

  public static int sdm_myoffer_half_screen_title_size_landscape = 0x7f0702a4;

  public static int sdm_myoffer_half_screen_title_size_portrait = 0x7f0702a5;

  public static int sdm_myoffer_landscape_banner_cta_max_width = 0x7f0702a6;

  public static int sdm_myoffer_landscape_banner_cta_padding_horizontal = 0x7f0702a7;

  public static int sdm_myoffer_normal_ad_logo_height = 0x7f0702a8;

  public static int sdm_myoffer_normal_ad_logo_width = 0x7f0702a9;

  public static int sdm_myoffer_panel_text_size_large = 0x7f0702aa;

  public static int sdm_myoffer_panel_text_size_middle = 0x7f0702ab;

  public static int sdm_myoffer_panel_text_size_small = 0x7f0702ac;

  public static int sdm_myoffer_splash_cta_height = 0x7f0702ad;

  public static int sdm_myoffer_splash_cta_padding_horizontal = 0x7f0702ae;

  public static int sdm_myoffer_splash_cta_padding_horizontal_v2 = 0x7f0702af;

  public static int sdm_myoffer_splash_cta_text_size = 0x7f0702b0;

  public static int sdm_myoffer_spread_max_distance_large = 0x7f0702b1;

  public static int sdm_myoffer_spread_max_distance_normal = 0x7f0702b2;

  public static int sdm_myoffer_template_margin_bottom = 0x7f0702b3;

  public static int sdm_myoffer_template_margin_white = 0x7f0702b4;

  /**
   * The private constructor, with final on the class, keeps the type from being instantiated or
   * extended, leaving the static fields as its only use.
   */
  private R$dimen() {}
}
