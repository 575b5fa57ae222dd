/*
 * Stand-in for the template SDK's text view base: a plain TextView.
 */
package com.raldador.templatesdk.re.compat;

import android.content.Context;
import android.widget.TextView;

public class BaseTextView extends TextView {
    public BaseTextView(Context context) {
        super(context);
    }
}
