package com.FenroTix.io.appsetup;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A small window laid over the page exactly at the native-feed ad's rectangle. Touches outside it
 * go on to the page; the manager puts the ad view into getContentLayout().
 */
public final class NativeFeedAdActivity extends Activity {
    public FrameLayout contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        contentLayout = new FrameLayout(this);
        setContentView(contentLayout);
        NativeFeedManager.getInstance().postAttach(this, getIntent().getStringExtra("qsh.nativeFeed.sessionKey"));
    }

    public ViewGroup getContentLayout() {
        return contentLayout;
    }

    /** Places the window at the geometry's rectangle on the real screen; false if it does not fit. */
    public boolean sizeToAd(ScreenLayout geometry) {
        ScreenLayout.PixelRect rect = geometry == null
            ? null : NativeFeedManager.getInstance().computeScreenRect(this, geometry);
        if (rect == null) return false;
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.x = rect.x;
        lp.y = rect.y;
        lp.width = rect.width;
        lp.height = rect.height;
        window.setAttributes(lp);
        return true;
    }

    /** A hidden window also lets touches through. */
    public void setWindowVisible(boolean visible) {
        Window window = getWindow();
        window.getDecorView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (visible) window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        else window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onDestroy() {
        NativeFeedManager.getInstance().notifyActivityDestroyed(this);
        super.onDestroy();
    }
}
