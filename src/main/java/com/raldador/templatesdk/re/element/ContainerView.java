/*
 * Records where a touch went down and where it lifted, in the view's own coordinates, in four
 * public int fields that other code can read after a gesture. Handling of the event itself is left
 * to FrameLayout.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ContainerView extends FrameLayout {

    /**
     * down点x坐标
     */
    public int touchDownX;
    /**
     * down点y坐标
     */
    public int touchDownY;
    /**
     * up点x坐标
     */
    public int touchUpX;
    /**
     * up点y坐标
     */
    public int touchUpY;

    /**
     * 构造函数
     *
     * @param context Context
     */
    public ContainerView(Context context) {
        super(context);
    }

    /**
     * 构造函数
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public ContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造函数
     *
     * @param context  Context
     * @param attrs    AttributeSet
     * @param defStyle int
     */
    public ContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This uses getAction, not getActionMasked, so down and up events from a second finger
        // carry a pointer index in their high bits and fall to the default branch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                // The up point is reset to the down point here, so a read before ACTION_UP sees a
                // zero-length gesture instead of the end of the previous one.
                touchUpX = (int) event.getX();
                touchUpY = (int) event.getY();

                break;
            case MotionEvent.ACTION_UP:
                touchUpX = (int) event.getX();
                touchUpY = (int) event.getY();
                break;
            default:
                break;
        }
        // The int casts drop the fractional part of each coordinate. Returning the superclass
        // result keeps FrameLayout's normal handling of the touch.
        return super.onTouchEvent(event);
    }
}
