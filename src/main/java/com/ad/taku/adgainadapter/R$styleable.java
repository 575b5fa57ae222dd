/*
 * Pairs attribute-index constants with attribute-id arrays for two custom views. Passing
 * TbCircleImageView to obtainStyledAttributes yields a TypedArray whose slots follow that array's
 * order. So TbCircleImageView_adgain_ci_round_radius, value 3, reads the fourth entry, attribute
 * 2130968629.
 */
package com.ad.taku.adgainadapter;

public final class R$styleable {
    public static int TbCircleImageView_adgain_ci_border_color = 0;
    public static int TbCircleImageView_adgain_ci_border_width = 1;
    public static int TbCircleImageView_adgain_ci_create_border = 2;
    public static int TbCircleImageView_adgain_ci_round_radius = 3;
    public static int TbCircleImageView_adgain_ci_shape_type = 4;
    public static int TbLightingAnimationView_adgain_la_colors = 0;
    public static int TbLightingAnimationView_adgain_la_duration = 1;
    public static int TbLightingAnimationView_adgain_la_k = 2;
    public static int TbLightingAnimationView_adgain_la_play_mode = 3;
    public static int TbLightingAnimationView_adgain_la_positions = 4;
    public static int TbLightingAnimationView_adgain_la_radius = 5;
    public static int TbLightingAnimationView_adgain_la_repeat = 6;
    public static int TbLightingAnimationView_adgain_la_w = 7;
    public static int[] TbCircleImageView = {2130968626, 2130968627, 2130968628, 2130968629, 2130968630};
    /**
     * Eight entries, matching the TbLightingAnimationView_ indices 0 to 7. Reordering either side
     * would make the view read the wrong attribute.
     */
    public static int[] TbLightingAnimationView = {2130968631, 2130968632, 2130968633, 2130968634, 2130968635, 2130968636, 2130968637, 2130968638};

    private R$styleable() {
    }
}
