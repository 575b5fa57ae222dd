/*
 * Stand-in for the mediation SDK's (com.anythink) listener a splash adapter reports its show
 * events to.
 */
package com.anythink.splashad.unitgroup.api;

import android.content.Context;

import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;

public interface CustomSplashEventListener {
    void onSplashAdShow();

    void onSplashAdClicked();

    void onSplashAdDismiss();

    void onSplashAdShowFail(AdError error);

    void onDownloadConfirm(Context context, ATNetworkConfirmInfo networkConfirmInfo);
}
