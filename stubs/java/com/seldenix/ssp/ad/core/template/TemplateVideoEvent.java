/*
 * Stand-in for the SSP SDK's video event of the template.
 */
package com.seldenix.ssp.ad.core.template;

import android.os.Bundle;

public class TemplateVideoEvent extends TemplateEvent {
    public TemplateVideoEvent(String name, Bundle data) {
        super("video", name, data);
    }
}
