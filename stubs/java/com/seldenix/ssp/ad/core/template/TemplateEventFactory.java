/*
 * Stand-in for the SSP SDK's event factory: the event of a category, or null for another category.
 */
package com.seldenix.ssp.ad.core.template;

import android.os.Bundle;

public final class TemplateEventFactory {
    public static TemplateEvent create(String category, String name, Bundle data) {
        switch (category) {
            case "click":
                return new ClickEvent(name, data);
            case "video":
                return new TemplateVideoEvent(name, data);
            case "lifecycle":
                return new LifecycleEvent(name, data);
            default:
                return null;
        }
    }
}
