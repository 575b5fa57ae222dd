package com.FenroTix.io.appsetup;

public final class R$anim {
    private R$anim() {}
    public static int qsh_unimp_slide_in_right = 2130772060;
    public static int qsh_unimp_slide_out_right = 2130772061;
    public static int qsh_unimp_stay = 2130772062;
}
