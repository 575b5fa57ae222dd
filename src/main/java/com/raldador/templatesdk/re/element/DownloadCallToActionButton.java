/*
 * A download button made of a white centred label over an orange GradientDrawable background. It
 * takes label text and download progress through listener callbacks. A progress update replaces
 * the label with a whole percentage. The two static helpers build the background and the label,
 * and DownloadProgressCallToActionButton uses them too, so both buttons start out looking the
 * same.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import listener.ProgressListener;
import listener.TextListener;

/**
 * 下载引导按钮
 */
public class DownloadCallToActionButton extends FrameLayout implements ProgressListener, TextListener {
    public TextView textView;
    public GradientDrawable background;

    @Override
    public void update(String text) {
        textView.setText(text);
    }

    @Override
    public void update(long progress, long max) {
        // When max is 0 or negative the percentage stays 0, and the division is never reached.
        int value = 0;
        if (max > 0) {
            // progress*100 is computed as a long before dividing and then clamped to 0..100. For
            // example, 512 of 2048 gives 25, and 3000 of 2048 gives 146, which shows as 100.
            long percent = progress * 100 / max;
            percent = Math.max(0, percent);
            percent = Math.min(100, percent);
            value = (int) percent;
        }

        textView.setText(String.format("%d%%", value));
    }

    public void setTextSize(int sp) {
        textView.setTextSize(sp);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setCornerRadius(float radius) {
        // The radius goes to the drawable as given, in pixels, with no dp conversion.
        background.setCornerRadius(radius);
    }

    public DownloadCallToActionButton(Context context) {
        super(context);
        background = orangeFill(this);
        textView = downloadLabel(context);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Both download buttons: the orange fill, set as the button's background. */
    static GradientDrawable orangeFill(FrameLayout button) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FF6D00"));
        // The same drawable is returned so that later corner radius changes reach the background
        // that is shown.
        button.setBackground(background);
        return background;
    }

    /** Both download buttons: the white, centred label. */
    static TextView downloadLabel(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setText("立即下载");
        return textView;
    }
}
