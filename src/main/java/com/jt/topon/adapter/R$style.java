/*
 * Maps style resource names to int identifiers for Android APIs that take a style ID. The
 * identifiers are held as non-final public static fields in a class that cannot be instantiated.
 */
package com.jt.topon.adapter;

public final class R$style {

    public static int anythink_myoffer_banner_privacy_text_style = 2131886850;

    public static int anythink_myoffer_half_screen = 2131886851;

    public static int anythink_myoffer_half_screen_fit_by_o = 2131886852;

    public static int anythink_myoffer_single_line = 2131886853;

    public static int anythink_myoffer_single_line_nofontpadding = 2131886854;

    public static int anythink_style_full_screen_translucent_dialog = 2131886855;

    public static int anythink_system_dialog = 2131886856;

    /**
     * JuTuiWebTheme is 2131886339, far below its neighbours at 2131886850 and up, so values here
     * do not follow the order of the fields.
     */
    public static int JuTuiWebTheme = 2131886339;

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

    /**
     * sdm_style_full_screen_translucent_dialog and sdm_system_dialog mirror the anythink_ names at
     * 2131886855 and 2131886856.
     */
    public static int sdm_style_full_screen_translucent_dialog = 2131886914;

    public static int sdm_system_dialog = 2131886915;

    private R$style() {
    }
}
