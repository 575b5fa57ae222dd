/*
 * Holds named int identifiers as public static fields that other code reads by name. The thirteen
 * values run one apart from 0x7f040032 to 0x7f040033 and on through 0x7f04003e, in declaration
 * order.
 */
package com.ad.taku.adgainadapter;

public final class R$attr {
  public static int adgain_ci_border_color = 0x7f040032;

  public static int adgain_ci_border_width = 0x7f040033;

  public static int adgain_ci_create_border = 0x7f040034;

  public static int adgain_ci_round_radius = 0x7f040035;

  public static int adgain_ci_shape_type = 0x7f040036;

  public static int adgain_la_colors = 0x7f040037;

  public static int adgain_la_duration = 0x7f040038;

  public static int adgain_la_k = 0x7f040039;

  public static int adgain_la_play_mode = 0x7f04003a;

  public static int adgain_la_positions = 0x7f04003b;

  public static int adgain_la_radius = 0x7f04003c;

  public static int adgain_la_repeat = 0x7f04003d;

  public static int adgain_la_w = 0x7f04003e;

  /**
   * Because the constructor is private, no code outside the class can create an instance.
   */
  private R$attr() {}
}
