/*
 * Stand-in for the mediation SDK's (com.anythink) base of a network's native ad: its material
 * (set by the network's self-render ad), its views and video controls, and the notify calls that
 * the host hands on to the app's NativeAd listeners.
 */
package com.anythink.nativead.unitgroup.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdAppInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.BaseAd;
import com.anythink.nativead.api.ATNativePrepareInfo;

import java.util.List;
import java.util.UUID;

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
    final String showId = UUID.randomUUID().toString();
    String title;
    String descriptionText;
    String iconImageUrl;
    String mainImageUrl;
    String callToActionText;
    String adChoiceIconUrl;
    List<String> imageUrlList;
    int mainImageWidth;
    int mainImageHeight;
    int nativeInteractionType;
    ATAdAppInfo adAppInfo;
    /** "1" for a video ad, "2" for an image ad; set by the network's ad. */
    public String mAdSourceType = "";

    public void setEventSink(EventSink eventSink) {
        this.eventSink = eventSink;
    }

    public boolean isNativeExpress() {
        return false;
    }

    /** The id of this ad's show; a network may key its own objects with it. */
    public String getShowId() {
        return showId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    public void setCallToActionText(String callToActionText) {
        this.callToActionText = callToActionText;
    }

    public void setAdChoiceIconUrl(String adChoiceIconUrl) {
        this.adChoiceIconUrl = adChoiceIconUrl;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public void setMainImageWidth(int mainImageWidth) {
        this.mainImageWidth = mainImageWidth;
    }

    public void setMainImageHeight(int mainImageHeight) {
        this.mainImageHeight = mainImageHeight;
    }

    public void setNativeInteractionType(int nativeInteractionType) {
        this.nativeInteractionType = nativeInteractionType;
    }

    public void setAdAppInfo(ATAdAppInfo adAppInfo) {
        this.adAppInfo = adAppInfo;
    }

    public double getAppPrice() {
        return 0;
    }

    public boolean isValid() {
        return true;
    }

    /** A container the host puts the app's self-render view in; null to use the app's own. */
    public ViewGroup getCustomAdContainer() {
        return null;
    }

    public void registerDownloadConfirmListener() {
    }

    public void onResume() {
    }

    public void resumeVideo() {
    }

    public void pauseVideo() {
    }

    public void setVideoMute(boolean mute) {
    }

    public double getVideoProgress() {
        return 0;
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

    public final void notifyAdVideoVideoPlayFail(String errorCode, String errorMsg) {
        android.util.Log.w("anythink", "native video failed: " + errorCode + " " + errorMsg);
    }

    /** The app listens for no download confirmation of a native ad: the network goes on. */
    public final void notifyDownloadConfirm(Context context, View clickView, ATNetworkConfirmInfo confirmInfo) {
        android.util.Log.i("anythink", "native download confirm from " + clickView);
    }
}
