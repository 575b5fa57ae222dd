/*
 * A button that keeps a separate title, title colour, background style and image resource for each
 * of its three states. Each setStateX stores its value in a map keyed by state and reapplies that
 * one aspect for the current state, and a state with no entry of its own falls back to the NORMAL
 * entry. setEnabled and setSelected each set a flag, derive the state from it, and reapply the
 * image, title and background. When both flags are set, the state comes from whichever of those
 * two setters ran last. The setters that take no state write the NORMAL entry.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ui.StateStyle;

/**
 * 状态按钮
 */
public class StateButton extends FrameLayout {
    public enum State {
        NORMAL,
        DISABLED,
        SELECTED
    }

    /**
     * The four maps are keyed by State. Their values are String, StateStyle, StateStyle and
     * Integer in that order, and each is cast back when read.
     */
    public final Map titles = new HashMap();

    public final Map titleColors = new HashMap();

    public final Map backgrounds = new HashMap();

    public final Map imageResources = new HashMap();

    /**
     * setState changes this value without reapplying anything, so the visuals follow only at the
     * next setter or apply call.
     */
    public State state = State.NORMAL;

    public YTNELinearLayout container;

    public TextView textView;

    public ImageView imageView;

    /**
     * These flags stand in for View's own enabled and selected flags, and the overrides below read
     * and write only these two.
     */
    public boolean enabled = true;
    public boolean selected = false;

    public StateButton(Context context) {
        super(context);
        initViews();
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // 布局
        container = new YTNELinearLayout(getContext(), YTNELinearLayout.Orientation.Horizontal, YTNELinearLayout.Distribution.Fill, YTNELinearLayout.Alignment.Center, 0);
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(container);

        // 图片
        imageView = new ImageView(getContext());
        container.addChild(imageView);

        // 标题
        textView = new TextView(getContext());
        container.addChild(textView);
    }

    public void setTitle(String title) {
        setStateTitle(title, StateButton.State.NORMAL);
    }

    public void setTitleColor(StateStyle color) {
        setStateTitleColor(color, StateButton.State.NORMAL);
    }

    /**
     * 设置背景颜色
     *
     * @param color
     */
    public void setBackgroundColor(StateStyle color) {
        setStateBackground(color, StateButton.State.NORMAL);
    }

    public void setImageResource(int resId) {
        setStateImageResource(resId, StateButton.State.NORMAL);
    }

    public void setStateTitle(String title, State state) {
        titles.put(state, title);

        applyTitle();
    }

    public void setStateTitleColor(StateStyle color, State state) {
        titleColors.put(state, color);

        applyTitle();
    }

    public void setStateBackground(StateStyle style, State state) {
        backgrounds.put(state, style);

        applyBackground();
    }

    public void setStateImageResource(int resId, State state) {
        imageResources.put(state, resId);

        applyImage();
    }

    public final void applyTitle() {
        String title = (String) titles.get(state);
        // A missing entry falls back to NORMAL. A DISABLED button with only a NORMAL title shows
        // that title, and with no NORMAL title either, setText(null) leaves the text empty.
        if (state != State.NORMAL && title == null) {
            title = (String) titles.get(State.NORMAL);
        }
        textView.setText(title);

        // The colour falls back to NORMAL the same way; with neither, the text keeps its colour.
        StateStyle color = (StateStyle) titleColors.get(state);
        if (state != State.NORMAL && color == null) {
            color = (StateStyle) titleColors.get(State.NORMAL);
        }
        if (color != null) {
            textView.setTextColor(color.color);
        }
    }

    public final void applyImage() {
        Integer resId = (Integer) imageResources.get(state);
        if (state != State.NORMAL && resId == null) {
            resId = (Integer) imageResources.get(State.NORMAL);
        }

        // When neither the state nor NORMAL has an image, the previous image stays.
        if (resId != null) {
            imageView.setImageResource(resId);
        }
    }

    public final void applyBackground() {
        // 应用背景
        StateStyle style = (StateStyle) backgrounds.get(state);
        if (state != State.NORMAL && style == null) {
            style = (StateStyle) backgrounds.get(State.NORMAL);
        }
        // When neither the state nor NORMAL has a style, the background set earlier stays.
        if (style != null) {
            setBackground(style.toDrawable());
        }
    }

    public void setState(State state) {
        this.state = state;
    }

    public StateButton.State getCurrentState() {
        return state;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passing the current value returns at once without reapplying anything.
        if (this.enabled == enabled) return;

        this.enabled = enabled;

        // Disabling gives DISABLED even when the button is selected. Re-enabling goes back to
        // SELECTED if the selected flag is still set.
        if (!enabled) {
            state = State.DISABLED;
        } else {
            if (selected) state = State.SELECTED;
            else state = State.NORMAL;
        }

        applyImage();
        applyTitle();
        applyBackground();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        if (this.selected == selected) return;

        this.selected = selected;

        // Selecting gives SELECTED even when the button is disabled. Deselecting goes back to
        // DISABLED if the button is still disabled.
        if (selected) {
            state = State.SELECTED;
        } else {
            if (enabled) state = State.NORMAL;
            else state = State.DISABLED;
        }

        applyImage();
        applyTitle();
        applyBackground();
    }

    public TextView getTextView() {
        return textView;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
