/*
 * Stand-in for the mediation SDK's (com.anythink) self-render prepare info: the parent view and
 * the views that take clicks.
 */
package com.anythink.nativead.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ATNativePrepareInfo {
    View parentView;
    List<View> clickViewList = new ArrayList<>();

    public View getParentView() {
        return parentView;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public List<View> getClickViewList() {
        return clickViewList;
    }
}
