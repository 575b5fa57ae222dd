/*
 * Shows a small horizontal popup near the top-right corner with two chip buttons, one for each
 * mode. The chip matching flashMode is drawn as selected. Tapping either chip dismisses the popup
 * and then runs the matching Runnable. The helpers build the chips and their rounded backgrounds,
 * convert dp to pixels, and read the status-bar height used for placement.
 */
package com.FenroTix.io.appsetup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public abstract class SwitchPopup {

    public static void showSwitchPopup(final Activity activity, boolean flashMode, final Runnable onSelectFlash, final Runnable onSelectAi) {
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setPadding(dp(activity, 6), dp(activity, 6), dp(activity, 6), dp(activity, 6));
        panel.setElevation(dp(activity, 10));
        panel.setBackground(createRoundedBackground(Color.WHITE, dp(activity, 18), Color.parseColor("#E5EAF2")));

        // The last argument makes the popup focusable, so it takes input while shown; its height
        // is fixed at 48 dp.
        final PopupWindow popup = new PopupWindow(panel, LinearLayout.LayoutParams.WRAP_CONTENT, dp(activity, 48), true);
        // A touch outside the popup dismisses it without running either callback.
        popup.setOutsideTouchable(true);
        popup.setElevation(dp(activity, 10));

        panel.addView(createChipButton(activity, "云帆", flashMode, () -> {
            // The popup is dismissed before the callback runs, so it is already closed when the
            // switch happens.
            popup.dismiss();
            onSelectFlash.run();
        }));
        panel.addView(createChipButton(activity, "AI创作", !flashMode, () -> {
            popup.dismiss();
            onSelectAi.run();
        }));

        // Anchored 12 dp from the right edge and 46 dp below the status bar; for example, a 24 px
        // status bar at density 2 gives a y offset of 24 + 92 = 116 px.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.END, dp(activity, 12), getStatusBarHeight(activity) + dp(activity, 46));
    }

    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system dimension cannot be found, so the popup then sits 46 dp from
        // the top.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static TextView createChipButton(Activity activity, String text, boolean selected, final Runnable callback) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextSize(14);
        button.setGravity(Gravity.CENTER);
        button.setMinWidth(dp(activity, 82));
        button.setTextColor(selected ? Color.WHITE : Color.parseColor("#344054"));
        // The selected chip gets a filled background; the unselected one is transparent, and
        // passing a transparent stroke means no border is drawn.
        button.setBackground(createRoundedBackground(selected ? Color.parseColor("#5865F2") : Color.TRANSPARENT, dp(activity, 14), Color.TRANSPARENT));
        // The spoken description adds a suffix that tells whether this chip is the current choice
        // or a switch.
        button.setContentDescription(text + (selected ? "，当前小程序" : "，切换小程序"));
        button.setOnClickListener(view -> callback.run());
        return button;
    }

    public static GradientDrawable createRoundedBackground(int color, int radius, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        // The stroke is 1 px and is skipped for a transparent color.
        if (strokeColor != Color.TRANSPARENT) drawable.setStroke(1, strokeColor);
        return drawable;
    }

    public static int dp(Activity activity, int value) {
        // Rounds to whole pixels; for example, 6 dp at density 2.75 gives 16.5, which rounds to 17
        // px.
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
}
