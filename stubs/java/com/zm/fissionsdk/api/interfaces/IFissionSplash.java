/*
 * Stand-in for the Fission ad SDK's (com.zm.fissionsdk) splash ad.
 */
package com.zm.fissionsdk.api.interfaces;

import android.view.View;
import android.view.ViewGroup;

public interface IFissionSplash extends IFission {

    void setSplashInteractionListener(SplashInteractionListener listener);

    boolean isReady();

    void showSplash(ViewGroup container);

    interface SplashInteractionListener {
        void onClick(View view);

        void onShow();

        void onPresent();

        void onClose();

        void onShowFailed(int code, String message);

        void onSkip();
    }
}
