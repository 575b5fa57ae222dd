/*
 * Stand-in for the Fission ad SDK's (com.zm.fissionsdk) native ad: material for self-render, the
 * SDK's own view for express, and their interaction listeners.
 */
package com.zm.fissionsdk.api.interfaces;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zm.fissionsdk.api.FissionVideoOption;

import java.util.List;

public interface IFissionNative extends IFission {

    String getTitle();

    String getDesc();

    String getAppIcon();

    String getBtnText();

    List<String> getImageList();

    int getMaterialWidth();

    int getMaterialHeight();

    /** 4 is an app download; others open a page. */
    int getInteractionType();

    /** 4 and 7 are video; others are images. */
    int getMaterialType();

    String getAppName();

    String getPackageName();

    String getAppVersion();

    String getPrivacyUrl();

    String getPermissionUrl();

    View getExpressView(Context context);

    View getVideoView(Context context, FissionVideoOption option);

    void setVideoMute(boolean mute);

    void setVideoListener(IFission.VideoListener listener);

    void setNativeExpressListener(NativeExpressInteractionListener listener);

    /** Self-render: the SDK watches the container for the show and the given views for clicks. */
    void setNativeInteractionListener(ViewGroup container, List<View> clickViews, List<View> imageViews,
                                      List<View> creativeViews, List<View> directDownloadViews,
                                      NativeInteractionListener listener);

    void resume();

    interface NativeInteractionListener {
        void onClick(View view);

        void onCreativeClick(View view);

        void onShow();

        void onShowFailed(int code, String message);
    }

    interface NativeExpressInteractionListener extends NativeInteractionListener {
        void onClose();
    }
}
