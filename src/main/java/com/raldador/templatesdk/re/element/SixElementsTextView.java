/*
 * Binds an app's details into one line of text: name, version and developer, followed by three
 * tappable link labels, all joined by " | ". Each label carries a ClickableSpan that, when tapped,
 * passes a key and a URL from the data to the current action.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.raldador.templatesdk.re.compat.BaseTextView;

import java.util.ArrayList;

import ui.ElementAction;

import listener.ElementData;

import widget.ElementBinder;

/**
 * 六要素文字容器实现
 */
public class SixElementsTextView extends BaseTextView implements ElementBinder {
    /**
     * action receives taps on the privacy, permission and function links; while it is null they
     * do nothing.
     */
    public ElementAction action;

    @Override
    public void bind(ElementData data) {
        ArrayList<Object> spans = new ArrayList<>();
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(data.appName).append(" | 版本 ").append(data.appVersion).append(" | 开发者 ").append(data.developer);
        // Each row holds the shown label, the key passed to the action, and the URL passed to the
        // action.
        String[][] links = {{"隐私政策", "privacy", data.privacyUrl}, {"权限列表", "permission", data.permissionUrl}, {"功能介绍", "function", data.functionUrl}};
        for (String[] link : links) {
            text.append(" | ");
            // start is taken after the separator, so only the label itself is clickable.
            int start = text.length();
            text.append(link[0]);
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // action is read when the link is tapped, not at bind time, so calling
                    // setAction after bind still takes effect.
                    if (action != null) {
                        action.onAction(link[1], link[2]);
                    }
                }
            };
            spans.add(span);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended at either edge from joining the link.
            text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
        // Without LinkMovementMethod the spans would still draw but would never receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setAction(ElementAction action) {
        this.action = action;
    }

    public SixElementsTextView(Context context) {
        super(context);
    }
}
