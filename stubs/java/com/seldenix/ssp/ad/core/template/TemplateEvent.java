/*
 * Stand-in for the SSP SDK's event from an ad template view: its category, name and data.
 */
package com.seldenix.ssp.ad.core.template;

import android.os.Bundle;

public abstract class TemplateEvent {
    public final String category;
    public final String name;
    public final Bundle data;

    protected TemplateEvent(String category, String name, Bundle data) {
        this.category = category;
        this.name = name;
        this.data = data != null ? data : new Bundle();
    }
}
