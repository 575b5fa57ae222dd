/*
 * A plain AppCompat text view that shows each string it receives through the TextListener update
 * callback.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import listener.TextListener;

public class NormalTextView extends AppCompatTextView implements TextListener {
    public NormalTextView(Context context) {
        super(context);
    }

    @Override
    public void update(String text) {
        setText(text);
    }
}
