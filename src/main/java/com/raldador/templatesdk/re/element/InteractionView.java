/*
 * Base frame for interaction hints. Subclasses build their own children and implement
 * startAnimation and stopAnimation, which callers pair to run and halt the hint.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.widget.FrameLayout;

import config.InteractionConfig;

/**
 * 动态交互View
 */
public abstract class InteractionView extends FrameLayout {
    public InteractionConfig.InteractionConfigValue getConf() {
        return null;
    }

    /**
     * 启动动画
     */
    public abstract void startAnimation();

    /**
     * 停止动画
     */
    public abstract void stopAnimation();

    protected InteractionView(Context context) {
        super(context);
    }
}
