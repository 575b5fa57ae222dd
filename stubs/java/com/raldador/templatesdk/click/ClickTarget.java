/*
 * Stand-in for the template SDK's click target: a view whose tap (down, then up) goes to its
 * listener with its id.
 */
package com.raldador.templatesdk.click;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public class ClickTarget {
    public interface Listener {
        void onClick(MotionEvent down, MotionEvent up, String id, Bundle info);
    }

    public final View view;
    public final Listener listener;
    public final String id;

    public ClickTarget(View view, Listener listener, String id) {
        this.view = view;
        this.listener = listener;
        this.id = id;
    }

    void attach() {
        final MotionEvent[] down = new MotionEvent[1];
        view.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                down[0] = MotionEvent.obtain(event);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP && down[0] != null) {
                listener.onClick(down[0], MotionEvent.obtain(event), id, new Bundle());
                down[0] = null;
            }
            return true;
        });
    }
}
