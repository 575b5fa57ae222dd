/*
 * Lists the attribute identifiers of JuTuiCountdownView in one array and names each position with
 * an index constant, the pairing that obtainStyledAttributes and TypedArray getters rely on.
 */
package com.jt.topon.adapter;

public final class R$styleable {

    /**
     * Index 0 selects the first array element, 2130968764.
     */
    public static int JuTuiCountdownView_cd_duration = 0;

    public static int JuTuiCountdownView_cd_progress_color = 1;

    public static int JuTuiCountdownView_cd_progress_light_color = 2;

    public static int JuTuiCountdownView_cd_text = 3;

    public static int JuTuiCountdownView_cd_text_color = 4;

    public static int JuTuiCountdownView_cd_text_size = 5;

    public static int[] JuTuiCountdownView = {
            2130968764,
            2130968765,
            2130968766,
            2130968767,
            2130968768,
            2130968769
    };

    private R$styleable() {
    }
}
