/*
 * Maps animation and interpolator names to fixed int values, held as static fields so callers read
 * them directly, such as R$anim.abc_fade_in. The fields are not final, so any code can reassign
 * one at runtime, and every later reader then sees the new value.
 */
package com.bytedance.gromore;

public final class R$anim {
  /**
   * Private, so no code outside the class can make an instance.
   */
  private R$anim() {
  }

  /**
   * The abc entries run from 2130771968 to 2130771979, one apart in the order listed.
   */
  public static int abc_fade_in = 2130771968;

  public static int abc_fade_out = 2130771969;

  public static int abc_grow_fade_in_from_bottom = 2130771970;

  public static int abc_popup_enter = 2130771971;

  public static int abc_popup_exit = 2130771972;

  public static int abc_shrink_fade_out_from_bottom = 2130771973;

  public static int abc_slide_in_bottom = 2130771974;

  public static int abc_slide_in_top = 2130771975;

  public static int abc_slide_out_bottom = 2130771976;

  public static int abc_slide_out_top = 2130771977;

  public static int abc_tooltip_enter = 2130771978;

  public static int abc_tooltip_exit = 2130771979;

  /**
   * The numbering jumps from 2130771979 to 2130771997 here, so values are not contiguous across
   * name groups and none should be computed from a neighbour.
   */
  public static int bullet_bottom_dialog_enter = 2130771997;

  public static int bullet_bottom_dialog_exit = 2130771998;

  public static int cj_pay_activity_add_in_animation = 2130771999;

  public static int cj_pay_activity_fade_in_animation = 2130772000;

  public static int cj_pay_activity_fade_out_animation = 2130772001;

  public static int cj_pay_activity_remove_out_animation = 2130772002;

  public static int cj_pay_expo_easeout_interpolator = 2130772003;

  public static int cj_pay_fragment_down_out_animation = 2130772004;

  public static int cj_pay_fragment_up_in_animation = 2130772005;

  public static int cj_pay_quadratic_easein_interpolator = 2130772006;

  public static int cj_pay_slide_in_from_bottom_with_bezier = 2130772007;

  public static int cj_pay_slide_out_to_bottom_with_bezier = 2130772008;

  public static int cj_pay_slide_right_in = 2130772009;

  /**
   * The cj_pay group ends at 2130772009, and this group restarts at 2130772033.
   */
  public static int ec_alpha_in = 2130772033;

  public static int ec_alpha_out = 2130772034;

  public static int ec_base_enter = 2130772035;

  public static int ec_base_exit = 2130772036;

  public static int ec_bottom_in = 2130772037;

  public static int ec_bottom_out = 2130772038;

  public static int ec_commerce_activity_in = 2130772039;

  public static int ec_commerce_activity_out = 2130772040;

  public static int ec_commerce_pre_out = 2130772041;

  public static int ec_pop_bottom_in = 2130772042;

  public static int ec_pop_bottom_out = 2130772043;

  public static int ec_pop_slide_in = 2130772044;

  public static int ec_pop_slide_out = 2130772045;

  public static int ec_slide_in = 2130772046;

  public static int ec_slide_out = 2130772047;

  public static int ec_zoom_in = 2130772048;

  public static int ec_zoom_out = 2130772049;

  /**
   * After ec_zoom_out at 2130772049 the values jump to 2130772067, and this pair ends the class at
   * 2130772068.
   */
  public static int shopping_popup_fade_in = 2130772067;

  public static int shopping_popup_fade_out = 2130772068;

}
