/*
 * Counts down in whole seconds from durationMillis as elapsed milliseconds arrive, showing prefix,
 * seconds and suffix, and showing finishText once less than a second is left.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;

import com.raldador.templatesdk.re.compat.BaseTextView;
import com.raldador.templatesdk.re.core.Updatable;

public class CountDownTextView extends BaseTextView implements Updatable {
    public String prefix = "";
    public String suffix = "";
    public String finishText = "";
    public int durationMillis;

    @Override
    public void update(Object state) {
        update((Integer) state);
    }

    public void update(Integer timeMillis) {
        // Elapsed time past the duration leaves the last text in place.
        if (timeMillis > durationMillis) return;

        // Integer division rounds down: 2999 ms left shows 2, and 999 ms left shows finishText.
        int totalSeconds = (durationMillis - timeMillis) / 1000;
        if (totalSeconds == 0) {
            setText(finishText);
            return;
        }

        setText(String.format("%s%d%s", prefix, totalSeconds, suffix));
    }

    public CountDownTextView(Context context) {
        super(context);
    }
}
