/*
 * Stand-in for the SSP SDK's template controller: hands a template view's events to its ad context.
 */
package com.seldenix.ssp.ad.core.template;

import adcore.AdContext;

public class TemplateController {
    public AdContext contextRef;
    public AdContext adContext;

    public void dispatch(TemplateEvent event) {
        if (adContext != null) {
            adContext.dispatch(event);
        }
    }
}
