package com.FenroTix.io.appsetup;

public final class R$style {
    private R$style() {}
    public static int DCloudMPHostActivityTheme = 2131886315;
    public static int DCloudTheme = 2131886316;
    public static int NativeFeedOverlayTheme = 2131886354;
    public static int QshDCloudMPSlideTheme = 2131886385;
    public static int QshUniMPSlideTheme = 2131886386;
    public static int QshUniMPSlideWindowAnimation = 2131886387;
    public static int RealnameProxyTheme = 2131886388;
    public static int RewardedAdTheme = 2131886389;
    public static int TranslucentTheme = 2131886648;
    public static int uniMPHostWindowAnimation = 2131886933;
}
