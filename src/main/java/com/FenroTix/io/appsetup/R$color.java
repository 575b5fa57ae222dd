package com.FenroTix.io.appsetup;

public final class R$color {
    private R$color() {}
    public static int launcher_icon_background = 2131099848;
}
