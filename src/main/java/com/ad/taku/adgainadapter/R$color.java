/*
 * Holds named int identifiers as public static fields that callers read by name. The class has no
 * behavior of its own, and its private constructor keeps other code from creating instances. Every
 * value shares the upper half 0x7f06, and the values fall into two runs that each rise by one per
 * field in declaration order.
 */
package com.ad.taku.adgainadapter;

public final class R$color {
  /**
   * The fields are not final, so javac does not fold them into callers as constants and they
   * cannot serve as switch case labels. Any code that assigns one changes the value every later
   * reader sees.
   */
  public static int anythink_color_40000000 = 0x7f06002c;

  public static int anythink_color_73000000 = 0x7f06002d;

  public static int anythink_color_99000000 = 0x7f06002e;

  public static int anythink_color_999999 = 0x7f06002f;

  public static int anythink_color__confirm_dialog_continue = 0x7f060030;

  public static int anythink_color_cccccc = 0x7f060031;

  public static int anythink_color_confirm_dialog_line = 0x7f060032;

  public static int anythink_color_cta_text = 0x7f060033;

  public static int anythink_color_d9ffffff = 0x7f060034;

  public static int anythink_color_ff000000 = 0x7f060035;

  public static int anythink_color_red_packet_glod = 0x7f060036;

  public static int anythink_color_red_packet_glod2 = 0x7f060037;

  public static int anythink_color_reload_button = 0x7f060038;

  public static int anythink_color_spread = 0x7f060039;

  public static int anythink_dailog_background_color = 0x7f06003a;

  public static int anythink_splash_background_color = 0x7f06003b;

  public static int anythink_splash_cta_color_single = 0x7f06003c;

  /**
   * Values jump here from 0x7f06003b to 0x7f060183, a step of 0x148, or 328. An identifier in this
   * run therefore cannot be reached by adding a count of fields to one in the run above.
   */
  public static int sdm_color_40000000 = 0x7f060183;

  public static int sdm_color_73000000 = 0x7f060184;

  public static int sdm_color_99000000 = 0x7f060185;

  public static int sdm_color_999999 = 0x7f060186;

  public static int sdm_color_cccccc = 0x7f060187;

  public static int sdm_color_confirm_dialog_continue = 0x7f060188;

  public static int sdm_color_confirm_dialog_line = 0x7f060189;

  public static int sdm_color_cta_text = 0x7f06018a;

  public static int sdm_color_d9ffffff = 0x7f06018b;

  public static int sdm_color_ff000000 = 0x7f06018c;

  public static int sdm_color_red_packet_glod = 0x7f06018d;

  public static int sdm_color_red_packet_glod2 = 0x7f06018e;

  public static int sdm_color_reload_button = 0x7f06018f;

  public static int sdm_color_spread = 0x7f060190;

  public static int sdm_confirm_dialog_0244e5 = 0x7f060191;

  public static int sdm_confirm_dialog_cccccc = 0x7f060192;

  public static int sdm_confirm_dialog_d8d8d8 = 0x7f060193;

  public static int sdm_confirm_dialog_d9000000 = 0x7f060194;

  public static int sdm_dailog_background_color = 0x7f060195;

  public static int sdm_splash_background_color = 0x7f060196;

  public static int sdm_splash_cta_color_single = 0x7f060197;

  private R$color() {}
}
