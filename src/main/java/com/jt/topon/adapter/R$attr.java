/*
 * Holds six int identifiers under the cd_ prefix as non-final static fields that callers read by
 * name; the class is never instantiated.
 */
package com.jt.topon.adapter;

public final class R$attr {
  public static int cd_duration = 0x7f0400bc;

  public static int cd_progress_color = 0x7f0400bd;

  public static int cd_progress_light_color = 0x7f0400be;

  public static int cd_text = 0x7f0400bf;

  public static int cd_text_color = 0x7f0400c0;

  public static int cd_text_size = 0x7f0400c1;

  private R$attr() {}
}
