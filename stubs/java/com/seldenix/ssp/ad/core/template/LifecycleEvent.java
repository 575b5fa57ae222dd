/*
 * Stand-in for the SSP SDK's show-lifecycle event of the template.
 */
package com.seldenix.ssp.ad.core.template;

import android.os.Bundle;

public class LifecycleEvent extends TemplateEvent {
    public LifecycleEvent(String name, Bundle data) {
        super("lifecycle", name, data);
    }
}
