package com.raldador.templatesdk.re.element;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Logo 角标控件
 */
public class AdLogoView extends FrameLayout {
    public ImageView defaultLogoImageView;
    public TextView adTagTextView;
    public ImageView logoImageView;

    public ImageView getDefaultLogoImageView() {
        return defaultLogoImageView;
    }

    public TextView getAdTagTextView() {
        return adTagTextView;
    }

    public ImageView getLogoImageView() {
        return logoImageView;
    }

    /**
     * The three child views are public fields and nothing here creates them, so each getter may
     * return null.
     */
    protected AdLogoView() {
        super(null);
    }
}
