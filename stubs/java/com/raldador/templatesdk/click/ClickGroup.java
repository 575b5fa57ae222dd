/*
 * Stand-in for the template SDK's click group: the targets of one ad, armed together when its
 * lifecycle starts.
 */
package com.raldador.templatesdk.click;

import java.util.ArrayList;
import java.util.List;

public class ClickGroup {
    private final List<ClickTarget> targets = new ArrayList<>();

    public void add(ClickTarget target) {
        targets.add(target);
    }

    public void attach() {
        for (ClickTarget target : targets) {
            target.attach();
        }
    }

    public void detach() {
        for (ClickTarget target : targets) {
            target.view.setOnTouchListener(null);
        }
    }
}
