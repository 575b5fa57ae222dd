/*
 * Shows the time left in a countdown as text, either as whole seconds or as mm:ss, with a prefix
 * and suffix around it. A caller passes elapsed milliseconds to update, which subtracts them from
 * durationMillis and formats what remains.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;

import com.raldador.templatesdk.re.compat.BaseTextView;
import com.raldador.templatesdk.re.core.Updatable;

import java.util.Locale;

/**
 * 倒计时跳过按钮
 */
public class CountDownSkipButton extends BaseTextView implements Updatable {
    public String prefix = "";
    public String suffix = "";
    public int durationMillis;
    public boolean minuteFormat;

    public final void formatRemaining(Integer remaining) {
        // Seconds round up: 61001 ms remaining gives 62 s, shown as 01:02 in minute format.
        final int seconds = (int) Math.ceil(remaining / 1000.0);
        if (minuteFormat) {
            final int min = seconds / 60;
            final int sec = seconds % 60;
            // Locale.US keeps the digits ASCII whatever the device locale is.
            setText(String.format(Locale.US, "%s%02d:%02d%s", prefix, min, sec, suffix));
        } else {
            // Plain format shows the same rounded-up seconds: 61001 ms shows 62.
            setText(String.format(Locale.US, "%s%d%s", prefix, seconds, suffix));
        }
    }

    @Override
    public void update(Object state) {
        // The cast throws ClassCastException when the state is not an Integer.
        update((Integer) state);
    }

    public void update(Integer timeMillis) {
        // Elapsed time at or past the duration clamps to 0, so 5000 ms into a 3000 ms countdown
        // shows 0, or 00:00 in minute format.
        int remaining = timeMillis > durationMillis ? 0 : durationMillis - timeMillis;
        formatRemaining(remaining);
    }

    public CountDownSkipButton(Context context) {
        super(context);
    }
}
