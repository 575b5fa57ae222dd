/*
 * Stand-in for the mediation SDK's (com.anythink) extended prepare info: the creative's own click
 * views.
 */
package com.anythink.nativead.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ATNativePrepareExInfo extends ATNativePrepareInfo {
    List<View> creativeClickViewList = new ArrayList<>();

    public List<View> getCreativeClickViewList() {
        return creativeClickViewList;
    }
}
