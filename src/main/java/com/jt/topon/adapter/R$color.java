/*
 * Lists int identifiers for color entries as static fields in two prefix groups, anythink_ and
 * sdm_. Their names mostly mirror each other, and sdm_ adds four confirm-dialog entries. Nothing
 * here computes or checks a value: callers read a field by name and pass the number on. Every
 * value shares the upper half 0x7f06, and within each group the low half rises by one per field in
 * declaration order, from 0x002c to 0x003c and from 0x0183 to 0x0197.
 */
package com.jt.topon.adapter;

public final class R$color {
  /**
   * The fields are static but not final, so none is a compile-time constant: it cannot be a switch
   * case label, other classes read its current value at run time instead of having it inlined, and
   * any code may overwrite it.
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
   * The sdm_ group starts here at 0x7f060183, well clear of the last anythink_ value 0x7f06003c,
   * so no name in one group shares a number with a name in the other.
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

  /**
   * These four sdm_confirm_dialog_ entries have no anythink_ counterpart, which is why the sdm_
   * group holds 21 fields against 17 in the anythink_ group.
   */
  public static int sdm_confirm_dialog_0244e5 = 0x7f060191;

  public static int sdm_confirm_dialog_cccccc = 0x7f060192;

  public static int sdm_confirm_dialog_d8d8d8 = 0x7f060193;

  public static int sdm_confirm_dialog_d9000000 = 0x7f060194;

  public static int sdm_dailog_background_color = 0x7f060195;

  public static int sdm_splash_background_color = 0x7f060196;

  public static int sdm_splash_cta_color_single = 0x7f060197;

  /**
   * The private constructor, together with final on the class, leaves the static fields as the
   * only use of this type.
   */
  private R$color() {}
}
