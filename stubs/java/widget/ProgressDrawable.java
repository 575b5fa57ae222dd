/*
 * Stand-in for the template SDK's video progress strip: a translucent track with the played share
 * filled white, at least minWidth px wide.
 */
package widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ProgressDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int minWidth;
    private float progress;

    public ProgressDrawable(int minWidth) {
        this.minWidth = minWidth;
    }

    /** progress is a share from 0 to 1. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        paint.setColor(Color.parseColor("#47FFFFFF"));
        canvas.drawRect(bounds, paint);
        paint.setColor(Color.WHITE);
        float right = bounds.left + Math.max(minWidth, bounds.width() * progress);
        canvas.drawRect(bounds.left, bounds.top, right, bounds.bottom, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
