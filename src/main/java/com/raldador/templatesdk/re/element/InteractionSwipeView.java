/*
 * Draws a swipe-up hint made of four round dots stacked in a centred column, with a square finger
 * shape below them. startAnimation starts three ValueAnimators together. One scales the dot
 * column, one steps the dots' alphas so light seems to move along the column, and one slides the
 * finger upward from a 75 dp top margin while making it visible. Each start adds its three
 * animators to a list, and stopAnimation ends everything in that list and empties it.
 */
package com.raldador.templatesdk.re.element;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import utils.DimensionUtils;

import config.SwipeConfig;

public class InteractionSwipeView extends InteractionView {
    public List dotViews;
    public RelativeLayout ctaContainer;
    public ImageView swipeView;

    /**
     * Holds every animator started since the last stopAnimation, and only stopAnimation empties
     * it.
     */
    public List animators;

    public View getCtaView() {
        return ctaContainer;
    }

    /**
     * loopDuration (60) is the top value that the scale and dot animators count to, not a time.
     * The other three are milliseconds: dotDuration times each scale swing, startDelay both delays
     * and times each dot cycle, and swipeDuration times each finger pass.
     */
    public int loopDuration;
    public int dotDuration;
    public int startDelay;
    public int swipeDuration;

    public SwipeConfig.SwipeConfigValue getSwipe() {
        return null;
    }

    /**
     * Four arrow dots in a column, centred, with the finger below them, hidden until the swipe
     * animation shows it.
     */
    public InteractionSwipeView(Context context) {
        super(context);
        loopDuration = 60;
        dotDuration = 600;
        startDelay = 1000;
        swipeDuration = 1000;
        animators = new ArrayList();
        dotViews = new ArrayList();
        ctaContainer = new RelativeLayout(context);
        LinearLayout dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.VERTICAL);
        // The dots are indexed from 0 at the top to 3 at the bottom, and the dot animator reads
        // indices 0 to 3.
        for (int i = 0; i < 4; i++) {
            ImageView dot = new ImageView(context);
            dot.setImageDrawable(shape(GradientDrawable.OVAL, DimensionUtils.dpToPx(context, 8)));
            dotViews.add(dot);
            dots.addView(dot);
        }
        RelativeLayout.LayoutParams dotsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dotsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ctaContainer.addView(dots, dotsParams);
        addView(ctaContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        swipeView = new ImageView(context);
        swipeView.setImageDrawable(shape(GradientDrawable.RECTANGLE, DimensionUtils.dpToPx(context, 24)));
        // The finger stays invisible until the first update of the finger animator sets its alpha
        // to 1.
        swipeView.setAlpha(0f);
        FrameLayout.LayoutParams fingerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        // 75 dp matches the finger animator's starting value, so its first frame does not jump.
        fingerParams.topMargin = DimensionUtils.dpToPx(context, 75);
        addView(swipeView, fingerParams);
    }

    /**
     * Draws a white fill with a 2 px dark grey stroke. setSize gives the drawable an intrinsic
     * size, which a WRAP_CONTENT ImageView takes as its own size.
     */
    private static GradientDrawable shape(int shape, int size) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(0xFFFFFFFF);
        drawable.setStroke(2, 0xFF424242);
        drawable.setSize(size, size);
        return drawable;
    }

    @Override
    public void startAnimation() {
        // 启动循环动画
        ValueAnimator loopAnimator = ValueAnimator.ofInt(0, loopDuration);
        loopAnimator.setDuration(dotDuration);
        loopAnimator.setRepeatMode(ValueAnimator.REVERSE);
        loopAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loopAnimator.addUpdateListener(animation -> {
            // The arrows breathe: up to 10% larger at the top of each swing.
            float scale = 1f + 0.1f * (int) animation.getAnimatedValue() / loopDuration;
            ctaContainer.setScaleX(scale);
            ctaContainer.setScaleY(scale);
        });
        loopAnimator.start();


        // 更新箭头的动画
        int arrowSwitchCycle = 15; // 每次箭头改变显示所需的帧数
        ValueAnimator animator = ValueAnimator.ofInt(0, loopDuration);
        animator.setDuration(startDelay);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setStartDelay(startDelay);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // 根据动画值决定箭头显示逻辑
            int cycleFrame = value / arrowSwitchCycle; // 箭头切换周期
            int offset = 0; // 根据奇偶值确定偏移
            int alphaFrame = value % arrowSwitchCycle / 5; // 透明度帧号 (0, 1, 2)
            // Even slots hide dot 0 and light dots 1..3, and odd slots hide dot 3 and light dots
            // 0..2. For example, value 22 is slot 1 with offset 0 and alphaFrame 1, so dots 0, 1
            // and 2 get alphas 1, 0.6 and 0.3.
            if (cycleFrame % 2 == 0) {
                ((ImageView) dotViews.get(0)).setAlpha(0f);
                offset = 1;
            } else {
                ((ImageView) dotViews.get(3)).setAlpha(0f);
            }
            // 更新透明度
            if (alphaFrame == 0) {
                ((ImageView) dotViews.get(offset + 2)).setAlpha(0.3f);
                ((ImageView) dotViews.get(offset + 1)).setAlpha(0.6f);
                ((ImageView) dotViews.get(offset)).setAlpha(0f);
            } else if (alphaFrame == 1) {
                ((ImageView) dotViews.get(offset + 2)).setAlpha(0.3f);
                ((ImageView) dotViews.get(offset + 1)).setAlpha(0.6f);
                ((ImageView) dotViews.get(offset)).setAlpha(1f);
            } else {
                ((ImageView) dotViews.get(offset + 2)).setAlpha(0f);
                ((ImageView) dotViews.get(offset + 1)).setAlpha(0.6f);
                ((ImageView) dotViews.get(offset)).setAlpha(1f);
            }
        });
        animator.start();

        // 更新手指的动画
        ValueAnimator swipeAnimator = ValueAnimator.ofInt(0, 75);
        swipeAnimator.setDuration(swipeDuration);
        swipeAnimator.setRepeatMode(ValueAnimator.RESTART);
        swipeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        swipeAnimator.setStartDelay(startDelay);
        swipeAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // 1. 显示手指图片
            swipeView.setAlpha(1f);

            // 2. 更新手指位置
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) swipeView.getLayoutParams();

            // The top margin shrinks from 75 dp to 0 dp over swipeDuration, moving the finger up,
            // and then jumps back when the animator restarts. Setting the params again requests a
            // new layout.
            params.topMargin = DimensionUtils.dpToPx(getContext(), 75 - value);
            swipeView.setLayoutParams(params);
        });
        swipeAnimator.start();

        // The animators are kept so that stopAnimation can end them.
        animators.add(loopAnimator);
        animators.add(animator);
        animators.add(swipeAnimator);
    }

    @Override
    public void stopAnimation() {
        // Ends every animator started since the last stop, then empties the list so the next start
        // begins with a fresh set.
        for (Object animator : animators) {
            ((Animator) animator).end();
        }
        animators.clear();
    }
}
