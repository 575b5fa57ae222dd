/*
 * Holds integer identifiers for style and theme resources under the adgain_, anythink_ and sdm_
 * prefixes. Callers pass them to Android APIs that take a style resource, such as
 * Context.setTheme(int) or a Dialog constructor's theme argument. As in the string table, the
 * fields are public, static and not final. They are therefore read at run time and cannot serve as
 * switch case labels.
 */
package com.ad.taku.adgainadapter;

public final class R$style {
    /**
     * Ids climb with the names but jump between prefixes. adgain_transparent_style is 2131886845
     * and anythink_myoffer_banner_privacy_text_style is 2131886850, so each style must be reached
     * through its own field.
     */
    public static int adgain_base_theme = 2131886839;
    public static int adgain_custom_dialog = 2131886840;
    public static int adgain_custom_fullscreen_dialog = 2131886841;
    public static int adgain_dialog_window_anim = 2131886842;
    public static int adgain_land_theme = 2131886843;
    public static int adgain_transparent_lang = 2131886844;
    public static int adgain_transparent_style = 2131886845;
    public static int anythink_myoffer_banner_privacy_text_style = 2131886850;
    public static int anythink_myoffer_half_screen = 2131886851;
    public static int anythink_myoffer_half_screen_fit_by_o = 2131886852;
    public static int anythink_myoffer_single_line = 2131886853;
    public static int anythink_myoffer_single_line_nofontpadding = 2131886854;
    public static int anythink_style_full_screen_translucent_dialog = 2131886855;
    public static int anythink_system_dialog = 2131886856;
    public static int sdm_myoffer_banner_close_view = 2131886903;
    public static int sdm_myoffer_banner_privacy_text_style = 2131886904;
    public static int sdm_myoffer_banner_versionname_text_style = 2131886905;
    public static int sdm_myoffer_feedback_dialog = 2131886906;
    public static int sdm_myoffer_feedback_textview_style = 2131886907;
    public static int sdm_myoffer_feedback_textview_style_land = 2131886908;
    public static int sdm_myoffer_feedback_title = 2131886909;
    public static int sdm_myoffer_half_screen = 2131886910;
    public static int sdm_myoffer_half_screen_fit_by_o = 2131886911;
    public static int sdm_myoffer_single_line = 2131886912;
    public static int sdm_myoffer_single_line_nofontpadding = 2131886913;
    public static int sdm_style_full_screen_translucent_dialog = 2131886914;
    public static int sdm_system_dialog = 2131886915;

    private R$style() {
    }
}
