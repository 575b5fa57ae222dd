/*
 * An ImageView that catches exceptions and errors thrown while it draws, measures or has its image
 * set, logs them, and falls back through handleCrash. handleCrash clears the image and, when a
 * positive placeholder resource id has been set, shows that placeholder instead. handleCrash calls
 * the superclass setters directly, and a flag makes any nested call to handleCrash return at once.
 * A failed measure gets a fallback size of 1 dp.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 安全的图片 View，避免 onDraw 时出现问题导致崩溃
 */
public class SafeImageView extends AppCompatImageView {

    /**
     * Null, zero or a negative id means no placeholder, and handleCrash then leaves the view
     * empty.
     */
    public Integer errorPlaceholderResId = null;
    
    // 防止递归处理堆栈溢出 (StackOverflowError)
    public boolean handlingCrash = false;

    public SafeImageView(@NonNull Context context) {
        super(context);
    }

    public SafeImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setErrorPlaceholderResId(Integer resId) {
        this.errorPlaceholderResId = resId;
    }

    /**
     * 核心处理：绘制报错，则尝试加载占位图
     */
    public final void handleCrash() {
        // This guards against re-entry: loading the placeholder can lead back here through an
        // overridden setter, and the nested call just logs and returns.
        if (handlingCrash) {
            Log.w("SafeImageView", "Already handling crash, skip");
            return;
        }
        
        handlingCrash = true;
        try {
            // 1. 清空当前内容，防止死循环绘制这个坏的 Drawable
            super.setImageDrawable(null);

            if (errorPlaceholderResId != null && errorPlaceholderResId > 0) {
                try {
                    // 尝试加载占位图
                    super.setImageResource(errorPlaceholderResId);
                } catch (Throwable e) {
                    Log.e("SafeImageView", "Failed to load placeholder: " + e.getMessage());
                }
            }
        } catch (Throwable ignored) {
            // 如果连清除 Drawable 都失败了，那差不多得重启 View 了，这里吞掉
            Log.e("SafeImageView", "handleCrash itself crashed, but prevented app crash");
        } finally {
            // The flag is reset in finally, so later failures are handled again even if this
            // attempt threw.
            handlingCrash = false;
        }
    }

    /**
     * 一旦绘制出错 (Canvas/Bitmap error)，拦截并处理
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {
            // Exception and Error are caught in separate branches, but both log the failure and
            // fall back the same way.
            super.onDraw(canvas);
        } catch (Exception e) {
            // 捕获常见绘制异常
            Log.e("SafeImageView", "onDraw Exception: " + e.getMessage());
            handleCrash();
        } catch (Error e) {
            // 捕获 Error (如 OOM, Recycle Bitmap Error)
            Log.e("SafeImageView", "onDraw Error (e.g. Recycled Bitmap/OOM): " + e.getMessage());
            handleCrash();
        }
    }

    /**
     * 测量异常处理：防止因为测量问题导致的直接崩溃
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Throwable e) {
            Log.e("SafeImageView", "onMeasure failed: " + e.getMessage());
            try {
                // 给一个兜底尺寸，避免 0x0 导致的布局异常
                int size = (int) (1 * getResources().getDisplayMetrics().density);
                setMeasuredDimension(size, size);
            } catch (Throwable ignored) {
                // When even the resources cannot be read, a bare 1 by 1 pixel size is used.
                setMeasuredDimension(1, 1);
            }
        }
    }

    // ==========================================
    // 包装核心设置方法，防止在设置时因资源不存在/URI错误等导致的直接崩溃
    // ==========================================

    @Override
    public void setImageBitmap(Bitmap bm) {
        try {
            // A recycled bitmap would only fail later, when it is drawn, so it is rejected here.
            // Null still passes through and clears the image.
            if (bm != null && bm.isRecycled()) {
                Log.e("SafeImageView", "setImageBitmap skipped: Bitmap is already recycled.");
                handleCrash();
                return;
            }
            super.setImageBitmap(bm);
        } catch (Throwable e) {
            Log.e("SafeImageView", "setImageBitmap failed: " + e.getMessage());
            handleCrash();
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        try {
            super.setImageDrawable(drawable);
        } catch (Throwable e) {
            Log.e("SafeImageView", "setImageDrawable failed: " + e.getMessage());
            handleCrash();
        }
    }

    @Override
    public void setImageResource(int resId) {
        try {
            super.setImageResource(resId);
        } catch (Throwable e) {
            // 传入 0 或者无效的 ID (如 ResourceNotFoundException)
            Log.e("SafeImageView", "setImageResource failed for resId " + resId + ": " + e.getMessage());
            handleCrash();
        }
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        try {
            // Any failure while setting the URI falls back to the placeholder instead of reaching
            // the caller.
            super.setImageURI(uri);
        } catch (Throwable e) {
            Log.e("SafeImageView", "setImageURI failed: " + e.getMessage());
            handleCrash();
        }
    }
}
