package com.FenroTix.io.appsetup;

public final class R$mipmap {
    private R$mipmap() {}
    public static int ic_launcher = 2131623970;
    public static int ic_launcher_foreground = 2131623971;
    public static int ic_launcher_round = 2131623972;
}
