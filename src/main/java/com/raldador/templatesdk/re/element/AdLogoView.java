/*
 * Builds an ad corner badge from three children stacked in one FrameLayout. A default logo image
 * and a logo image are both pinned to the start edge, and a white "AD" label on a translucent
 * black fill is pinned to the end edge. The getters hand out these children so callers can restyle
 * them or supply the logo.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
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
     * The default logo and the "AD" tag show until a logo image is set; logoImageView starts
     * empty.
     */
    public AdLogoView(Context context) {
        super(context);
        defaultLogoImageView = new ImageView(context);
        // getIdentifier looks the drawable up by name in the host app's package, and it returns 0
        // when no drawable has that name.
        defaultLogoImageView.setImageResource(context.getResources().getIdentifier("nmadssp_logo_ad", "drawable", context.getPackageName()));
        addView(defaultLogoImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        adTagTextView = new TextView(context);
        adTagTextView.setText("AD");
        adTagTextView.setTextColor(Color.WHITE);
        adTagTextView.setBackgroundColor(Color.parseColor("#99000000"));
        addView(adTagTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        logoImageView = new ImageView(context);
        // This view is added last, so it draws over the default logo at the same start position.
        addView(logoImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }
}
