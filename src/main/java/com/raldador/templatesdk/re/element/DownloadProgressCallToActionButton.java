/*
 * A download button whose horizontal ProgressBar fills behind the label as progress arrives. It
 * reuses the orange background and the label from DownloadCallToActionButton. Each progress update
 * writes the same clamped percentage to the label and to the bar, whose max is 100.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import listener.ProgressListener;
import listener.TextListener;

public class DownloadProgressCallToActionButton extends FrameLayout implements ProgressListener, TextListener {
    public TextView textView;
    public ProgressBar progressBar;
    public GradientDrawable background;

    @Override
    public void update(String text) {
        textView.setText(text);
    }

    @Override
    public void update(long progress, long max) {
        int value = 0;
        if (max > 0) {
            // The value is clamped as in the plain button: 50 of 200 gives 25 for both the text
            // and the bar, and a max of 0 or less gives 0.
            long percent = progress * 100 / max;
            percent = Math.max(0, percent);
            percent = Math.min(100, percent);
            value = (int) percent;
        }

        textView.setText(String.format("%d%%", value));
        progressBar.setProgress(value);
    }

    public void setCornerRadius(float radius) {
        // Unlike the plain button, this one takes the radius in dp and converts it to pixels.
        background.setCornerRadius(dpToPx(radius));
    }

    public final int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The cast truncates: 4.5 dp at density 2.75 is 12.375 px, which becomes 12.
        return (int) (dp * displayMetrics.density);
    }

    /**
     * The bar lies under the label and fills the button as the download goes on.
     */
    public DownloadProgressCallToActionButton(Context context) {
        super(context);
        background = DownloadCallToActionButton.orangeFill(this);
        textView = DownloadCallToActionButton.downloadLabel(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // The bar is added before the label, so the label draws on top of it.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
