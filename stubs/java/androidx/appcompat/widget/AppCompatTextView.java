/*
 * Stand-in for androidx.appcompat's AppCompatTextView (not served here): a plain TextView.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.TextView;

public class AppCompatTextView extends TextView {
    public AppCompatTextView(Context context) {
        super(context);
    }
}
