/*
 * Stand-in for the template SDK's renderer. A template is JSON:
 * {"elements":[{"name":..,"type":..,attributes..}],"click":[names]}. Each element is built from
 * the in-tree element class of that simple name in com.raldador.templatesdk.re.element and stacked
 * in a column inside the root ContainerView, which is the element "adContainer". Attributes set the
 * element's public fields of the same name; "text" and "selectedText" set its text, "hidden" hides
 * it. The elements named in "click" are the custom elements that take clicks.
 */
package com.raldador.templatesdk.re.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldador.templatesdk.ad.api.RenderException;
import com.raldador.templatesdk.re.element.ContainerView;
import com.raldador.templatesdk.re.element.InteractionView;
import com.raldador.templatesdk.re.element.StateButton;
import com.raldador.templatesdk.re.element.VideoView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import adcore.RenderListener;

public class TemplateRenderer {
    private static final String ELEMENT_PACKAGE = "com.raldador.templatesdk.re.element.";

    public static final class Element {
        public final String id;
        public final View view;

        Element(String id, View view) {
            this.id = id;
            this.view = view;
        }

        @Override
        public String toString() {
            return "element " + id + ": " + view.getClass().getSimpleName();
        }
    }

    private final ContainerView rootView;
    private final Map<String, View> views = new LinkedHashMap<>();
    private final List<Element> customElements = new ArrayList<>();
    private RenderListener renderListener;

    public TemplateRenderer(Context context, String template, int widthDp, int heightDp) throws RenderException {
        rootView = new ContainerView(context);
        rootView.setBackgroundColor(Color.parseColor("#FFF3E0"));
        views.put("adContainer", rootView);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        rootView.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        try {
            JSONObject json = new JSONObject(template);
            JSONArray elements = json.getJSONArray("elements");
            for (int i = 0; i < elements.length(); i++) {
                JSONObject element = elements.getJSONObject(i);
                View view = (View) Class.forName(ELEMENT_PACKAGE + element.getString("type"))
                        .getConstructor(Context.class).newInstance(context);
                for (Iterator<String> keys = element.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    applyAttribute(view, key, element.get(key));
                }
                views.put(element.getString("name"), view);
                column.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            JSONArray click = json.optJSONArray("click");
            for (int i = 0; click != null && i < click.length(); i++) {
                String id = click.getString(i);
                customElements.add(new Element(id, views.get(id)));
            }
        } catch (Exception e) {
            throw new RenderException("template render failed", e);
        }
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                widthDp > 0 ? toPx(context, widthDp) : ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? toPx(context, heightDp) : ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static int toPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private static void applyAttribute(View view, String key, Object value) throws ReflectiveOperationException {
        switch (key) {
            case "name":
            case "type":
                return;
            case "hidden":
                view.setVisibility(Boolean.TRUE.equals(value) ? View.GONE : View.VISIBLE);
                return;
            case "text":
                if (view instanceof StateButton) {
                    ((StateButton) view).setTitle((String) value);
                } else {
                    ((TextView) view).setText((String) value);
                }
                return;
            case "selectedText":
                ((StateButton) view).setStateTitle((String) value, StateButton.State.SELECTED);
                return;
            default:
                Field field = view.getClass().getField(key);
                field.set(view, field.getType() == int.class ? ((Number) value).intValue() : value);
        }
    }

    public View getRootView() {
        return rootView;
    }

    /** The element of that name, or null when the template has none or it is not of the given class. */
    public View findView(String name, Class type) {
        View view = views.get(name);
        return type.isInstance(view) ? view : null;
    }

    public Iterable getCustomElements() {
        return customElements;
    }

    public void setRenderListener(RenderListener listener) {
        this.renderListener = listener;
    }

    /** Hands the show time in milliseconds to each timed element. */
    public void updateTime(int showTimeMillis) {
        for (View view : views.values()) {
            if (view instanceof Updatable) {
                ((Updatable) view).update(showTimeMillis);
            }
        }
    }

    /**
     * Runs the named element's own action: the mute button toggles itself and the video's sound,
     * and reports that to the render listener. Other elements have none.
     */
    public void handleEvent(String event) {
        View view = views.get(event);
        if (!(view instanceof StateButton)) {
            return;
        }
        StateButton button = (StateButton) view;
        button.setSelected(!button.isSelected());
        View video = views.get("video");
        if (video instanceof VideoView && ((VideoView) video).getVideoController() != null) {
            ((VideoView) video).getVideoController().setMuted(button.isSelected());
        }
        if (renderListener != null) {
            Bundle data = new Bundle();
            data.putBoolean("selected", button.isSelected());
            renderListener.onRenderEvent("element", event, data);
        }
    }

    public void destroy() {
        for (View view : views.values()) {
            if (view instanceof InteractionView) {
                ((InteractionView) view).stopAnimation();
            }
        }
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
