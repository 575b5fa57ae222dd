package com.raldador.templatesdk.re.element;

import com.raldador.templatesdk.re.compat.BaseImageView;

/**
 * 抖动图标
 */
public class ShakeImageView extends BaseImageView {
    /**
     * Passes a null Context to BaseImageView and adds no behaviour of its own.
     */
    protected ShakeImageView() {
        super(null);
    }
}
