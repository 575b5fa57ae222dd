package com.FenroTix.io.appsetup;

public final class R$drawable {
    private R$drawable() {}
    public static int splash_brand = 2131232016;
}
