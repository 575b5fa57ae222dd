package app.ad;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A finger tap on a view: down, then up 50 ms later, at (x, y) in the view. */
public final class Taps {
    public static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
