/*
 * Stand-in for the template SDK's image view base: a plain ImageView.
 */
package com.raldador.templatesdk.re.compat;

import android.content.Context;
import android.widget.ImageView;

public class BaseImageView extends ImageView {
    public BaseImageView(Context context) {
        super(context);
    }
}
