/*
 * Stand-in for the mediation SDK's (com.anythink) base of a network's native ad: its material,
 * its views, and the notify calls that the host hands on to the app's NativeAd listeners.
 */
package com.anythink.nativead.unitgroup.api;

import android.view.View;

import com.anythink.core.api.BaseAd;
import com.anythink.nativead.api.ATNativePrepareInfo;

public abstract class CustomNativeAd extends BaseAd {

    /** The host's side of the notify calls (the NativeAd that wraps this ad). */
    public interface EventSink {
        void onImpression();

        void onClicked();

        void onDislike();

        void onVideoStart();

        void onVideoEnd();

        void onVideoProgress(int progress);
    }

    EventSink eventSink;

    public void setEventSink(EventSink eventSink) {
        this.eventSink = eventSink;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public View getAdMediaView(Object... objects) {
        return null;
    }

    public void prepare(View view, ATNativePrepareInfo prepareInfo) {
    }

    public void clear(View view) {
    }

    public void destroy() {
        eventSink = null;
    }

    public final void notifyAdImpression() {
        if (eventSink != null) eventSink.onImpression();
    }

    public final void notifyAdClicked() {
        if (eventSink != null) eventSink.onClicked();
    }

    public final void notifyAdDislikeClick() {
        if (eventSink != null) eventSink.onDislike();
    }

    public final void notifyAdVideoStart() {
        if (eventSink != null) eventSink.onVideoStart();
    }

    public final void notifyAdVideoEnd() {
        if (eventSink != null) eventSink.onVideoEnd();
    }

    public final void notifyAdVideoPlayProgress(int progress) {
        if (eventSink != null) eventSink.onVideoProgress(progress);
    }
}
