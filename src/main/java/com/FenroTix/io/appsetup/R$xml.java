package com.FenroTix.io.appsetup;

public final class R$xml {
    private R$xml() {}
    public static int apk_update_paths = 2132017157;
    public static int apk_update_paths_sdt = 2132017158;
    public static int apk_update_paths_shandiantu = 2132017159;
    public static int dcloud_file_provider = 2132017163;
    public static int dcloud_file_provider_sdt = 2132017164;
    public static int dcloud_file_provider_shandiantu = 2132017165;
    public static int network_security_config = 2132017171;
}
