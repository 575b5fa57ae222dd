/*
 * Stand-in for the SSP SDK's click event: a click on the template element of that name.
 */
package com.seldenix.ssp.ad.core.template;

import android.os.Bundle;

public class ClickEvent extends TemplateEvent {
    public ClickEvent(String name, Bundle data) {
        super("click", name, data);
    }
}
