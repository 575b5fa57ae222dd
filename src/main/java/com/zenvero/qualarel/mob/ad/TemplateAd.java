/*
 * Holds the state and the show, close and destroy flow for one template ad, and leaves only view
 * creation to subclasses through createAdView. startLoad hands loading to the AdController. Once
 * adResult, loadTime and loadTimeout are filled, showInContainer or showDialog runs a fixed chain
 * of guards. It then binds the host activity (saved and locked orientation, lifecycle hooks,
 * ClickTracker), builds and starts the view, and posts a RefreshTask through the RefreshHandler.
 * Clicks, exposure and skip arrive through the AdEventListener methods and feed AdReporter and the
 * AdListener. closeAd and the host's ON_DESTROY both end in destroy, which is one-way: afterwards
 * the instance can no longer be shown.
 */
package com.zenvero.qualarel.mob.ad;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.FenroTix.io.appsetup.WindowCutoutUtil;
import com.zenvero.qualarel.entity.BidRequestEntity;
import com.zenvero.qualarel.entity.ErrorMessages;
import com.zenvero.qualarel.mob.view.BaseAdView;
import com.zenvero.qualarel.util.DeviceUtils;

import java.lang.ref.WeakReference;

import a9.RefreshHandler;
import a9.ThrowableUtils;

import o8.AdLogger;
import o8.AdReporter;

import p8.ActivityLifecycleListener;
import p8.AdEventCenter;
import p8.ClickTracker;
import p8.RefreshTask;
import p8.WindowCallbackWrapper;
import p8.AdResult;
import p8.AdValidator;
import p8.ReportParams;

import qualarel.listener.AdListener;

import t8.AdEventListener;

import qualarel.sdk.AdSlot;

import z8.AdConfig;

/**
 * As a LifecycleObserver, it is added by registerLifecycle to the bound activity's lifecycle, so
 * the annotated ON_PAUSE, ON_RESUME and ON_DESTROY methods pause, resume and destroy the ad along
 * with its host.
 */
public abstract class TemplateAd implements AdEventListener, LifecycleObserver {
    /**
     * Set true only at the end of a successful show and cleared by closeAd and destroy. While it
     * is true, both show methods refuse with 70006 and the dialog consumes back key presses.
     */
    public boolean shown = false;
    /**
     * One-way flag set at the very start of destroy. It makes destroy idempotent and makes both
     * show methods refuse with 70005.
     */
    public boolean destroyed = false;
    /**
     * Guards recordExposure so exposure is reported at most once per instance. onContainerTooSmall
     * also sets it, which suppresses any later exposure report.
     */
    public boolean exposed = false;
    public boolean loaded = false;
    public boolean pendingShow = false;
    public BaseAdView adView;
    public AdController adController;
    public Dialog dialog;
    /**
     * Delay handed to handler.postDelayed for the RefreshTask. startRefreshTimer chooses it per
     * space and leaves it at its current value, initially 0, for spaces outside its switch.
     */
    public int displayDuration = 0;
    public final String requestId;
    /**
     * Both fields are compared with System.currentTimeMillis() at show time, and a show later than
     * loadTime + loadTimeout fails with 70002 and destroys the ad. For example, loadTime 10_000
     * with loadTimeout 1_800_000 rejects any show after 1_810_000.
     */
    public long loadTime;
    public long loadTimeout;
    public final p8.AdEventDispatcher eventDispatcher; //事件分发器
    public AdListener adListener; //广告回调
    public final BidRequestEntity.SpaceScene space; //广告类型
    public final String sposId; //广告位id
    public final int adWidth; //广告宽度
    public final int adHeight; //广告高度
    public AdSlot adSlot; //广告位信息
    public final ReportParams reportParams; //上报参数
    public RefreshHandler handler; //刷新管理器
    public ClickTracker clickTracker; //点击事件管理器
    public AdResult adResult; //广告解析结果
    /**
     * Filled by setDownPosition and setUpPosition before a click is handled. Both click handlers
     * pass all four values to the ClickTracker and to adController.isClicked.
     */
    public int downX, downY, upX, upY; //点击坐标
    /**
     * Requested orientation saved by bindActivity so that bindActivity and destroy can put it
     * back. It stays -1 (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) until an activity is bound.
     */
    public int originalOrientation = -1;
    /**
     * Set only when the bound activity is not a LifecycleOwner. In that case it replaces the
     * lifecycle observer and must be unregistered from the Application.
     */
    public Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;
    /**
     * activity is the strong reference used for showing, reporting and window work. activityRef is
     * the weak reference from the constructor, which showInContainer and ensureInitialized fall
     * back to. boundActivity records which activity currently holds the lifecycle hooks.
     */
    public Activity activity = null;
    public WeakReference<Activity> activityRef;
    public Activity boundActivity;
    /**
     * originalCallback is the window callback that was installed before showInContainer wrapped
     * it. restoreWindowCallback puts it back only while interceptCallback is still the installed
     * callback.
     */
    public Window.Callback originalCallback;
    public Window.Callback interceptCallback;
    /**
     * Copied onto each newly created adView before initView runs, and destroyed together with the
     * ad.
     */
    public s8.AdDecorator adDecorator;
    /**
     * Only a weak reference is kept to an Activity context; the RefreshHandler, ReportParams and
     * AdController are all built on the application context. adSlot must be non-null, because its
     * sposId, width and height are read immediately.
     */
    public TemplateAd(Context context, String requestId, BidRequestEntity.SpaceScene space, AdSlot adSlot, AdListener adListener) {
        if (context instanceof Activity)
            activityRef = new WeakReference<>((Activity) context);
        this.requestId = requestId;
        this.space = space;
        this.adSlot = adSlot;
        this.sposId = adSlot.sposId;
        this.adWidth = adSlot.width;
        this.adHeight = adSlot.height;
        this.adListener = adListener;

        // 使用 Application Context
        Context appContext = context.getApplicationContext();
        // The handler lives as long as the ad; destroy removes its pending callbacks and then
        // drops it.
        this.handler = new RefreshHandler(appContext);
        // 初始化事件分发器
        this.eventDispatcher = new p8.AdEventDispatcher(this);
        this.reportParams = new ReportParams(appContext);
        this.reportParams.put("appid", DeviceUtils.getMetaData("appid"));
        this.reportParams.put("spos_id", sposId);
        // spos_type is the ordinal of space written as a string, so reordering the SpaceScene
        // constants changes the reported value.
        this.reportParams.put("spos_type", "" + space.ordinal());
        this.reportParams.put("c_request_id", requestId);
        this.adController = new AdController(appContext, requestId, sposId, space, adSlot.width, adSlot.height, reportParams, adSlot.orientation, adListener);
    }

    /**
     * 默认返回 true
     */
    public boolean canShow() {
        return true;
    }

    @Override
    public final void setDownPosition(int downX, int downY) {
        this.downX = downX;
        this.downY = downY;
    }

    @Override
    public final void setUpPosition(int upX, int upY) {
        this.upX = upX;
        this.upY = upY;
    }

    @Override
    public final void handleSensorClick() {
        reportParams.put("click_scene", adView.clickScene.value);
        AdLogger.info("QUALAREL", "ad onSensorChanged");
        if (!exposed) {
            recordExposure();
        }
        AdReporter.reportEvent(reportParams.toMap(), 8, 1, 0, 0, activity);
        clickTracker.track(downX, downY, upX, upY);
        if (adController.isClicked(downX, downY, upX, upY)) {
            AdReporter.reportAction(activity, 8, 3, 0, "");
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }
    }

    @Override
    public void handleClick() {
        if (adView != null)
            reportParams.put("click_scene", adView.clickScene.value);
        if (!exposed) {
            recordExposure();
        }
        AdReporter.reportEvent(reportParams.toMap(), 8, 1, 0, 0, activity);
        clickTracker.track(downX, downY, upX, upY);
        if (adController != null) {
            if (adController.isClicked(downX, downY, upX, upY)) {
                AdReporter.reportAction(activity, 8, 3, 0, "");
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }
        } else {
            AdReporter.reportAction(activity, 8, 3, 0, "");
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }
    }

    /**
     * 将广告视图展示在指定容器中
     */
    public final void showInContainer(ViewGroup container) {
        // Prefers the bound activity and falls back to the weak reference. A missing, finishing or
        // destroyed activity ends the call with 70009 before any show attempt is reported.
        Activity currentActivity = activity != null ? activity : (activityRef != null ? activityRef.get() : null);
        if (currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed()) {
            AdLogger.error("QUALAREL", "show ad error: activity is null or destroyed");
            if (adListener != null)
                adListener.onShowError(70009, ErrorMessages.messages.get(70009));
            return;
        }
        // The show-attempt event is sent before the guards, so every call that passes the activity
        // check is counted, even when a guard below rejects it.
        AdReporter.reportEvent(reportParams.toMap(), 7, 0, 0, 0, activity);
        try {
            // Each guard logs, calls onShowError, reports the error and returns, and the first
            // guard that fails decides the code. For example, an incentive ad that is already
            // shown reports 70008, not 70006.
            if (adResult == null || !AdValidator.isValid(adResult.data)) {
                AdLogger.error("QUALAREL", "show ad error errCode:60001,msg:" + ErrorMessages.messages.get(60001));
                if (adListener != null)
                    adListener.onShowError(60001, ErrorMessages.messages.get(60001));
                AdReporter.reportShowError(activity, reportParams.toMap(), 60001);
                AdReporter.reportResult(activity, 3, -1, ErrorMessages.messages.get(60001));
                return;
            }
            if (destroyed) {
                AdLogger.error("QUALAREL", "show ad error errCode:70005,msg:" + ErrorMessages.messages.get(70005));
                if (adListener != null)
                    adListener.onShowError(70005, ErrorMessages.messages.get(70005));
                AdReporter.reportShowError(activity, reportParams.toMap(), 70005);
                AdReporter.reportResult(activity, 3, -1, ErrorMessages.messages.get(70005));
                return;
            }
            // Incentive ads are rejected on this path and can only be shown through showDialog.
            if (space == BidRequestEntity.SpaceScene.incentive) {
                AdLogger.error("QUALAREL", "show ad error errCode:70008,msg:" + ErrorMessages.messages.get(70008));
                if (adListener != null)
                    adListener.onShowError(70008, ErrorMessages.messages.get(70008));
                AdReporter.reportShowError(activity, reportParams.toMap(), 70008);
                AdReporter.reportResult(activity, 3, -1, ErrorMessages.messages.get(70008));
                return;
            }
            if (shown) {
                AdLogger.error("QUALAREL", "show ad error errCode:70006,msg:" + ErrorMessages.messages.get(70006));
                if (adListener != null)
                    adListener.onShowError(70006, ErrorMessages.messages.get(70006));
                AdReporter.reportShowError(activity, reportParams.toMap(), 70006);
                AdReporter.reportResult(activity, 3, -1, ErrorMessages.messages.get(70006));
                return;
            }
            if (container == null) {
                String msg = ErrorMessages.messages.get(70001);
                AdLogger.error("QUALAREL", "show ad error errCode:70001,msg:" + msg);
                if (adListener != null)
                    adListener.onShowError(70001, msg);
                AdReporter.reportShowError(activity, reportParams.toMap(), 70001);
                AdReporter.reportResult(activity, 3, -1, msg);
                return;
            }
            // An expired result is not kept: besides reporting 70002, the ad is destroyed, so
            // showing again needs a new instance and a new load.
            if (System.currentTimeMillis() - loadTime > loadTimeout) {
                AdLogger.error("QUALAREL", "show ad error errCode:70002,msg:" + ErrorMessages.messages.get(70002));
                if (adListener != null)
                    adListener.onShowError(70002, ErrorMessages.messages.get(70002));
                AdReporter.reportShowError(activity, reportParams.toMap(), 70002);
                AdReporter.reportResult(activity, 3, -1, ErrorMessages.messages.get(70002));
                destroy();
                return;
            }
            // Feeds ads are never bound, so they get no orientation lock, lifecycle observer or
            // window callback. Binding comes after the checks, because it releases any adView.
            if (space != BidRequestEntity.SpaceScene.feeds)
                bindActivity(currentActivity);
            // For non-feeds spaces, bindActivity has just released any view, so a new one is built
            // here. A feeds ad can reuse a view made earlier by ensureInitialized. The decorator
            // is set before initView so that initialization can use it.
            if (adView == null) {
                createAdView(this);
                if (adView != null && adDecorator != null) {
                    adView.decorator = adDecorator;
                }
                if (adView != null)
                    adView.initView();
            }
            // createAdView may leave adView null. The call then returns with no error callback,
            // and shown stays false.
            if (adView == null)
                return;
            adView.setClickable(true);
            // 清除原有View，将 adView 添加到容器
            container.removeAllViews();
            container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The view is attached before it is started, opened and shown. startRefreshTimer then
            // posts the RefreshTask for every space except feeds.
            adView.startPlay();
            adView.setOpen(true);
            adView.show();
            startRefreshTimer();
            try {
                // The activity window callback is wrapped only once per binding (while
                // interceptCallback is null), and the original is kept for restoreWindowCallback.
                // Errors here are ignored so they cannot undo a view that is already on screen.
                if (space != BidRequestEntity.SpaceScene.feeds && activity != null && activity.getWindow() != null && interceptCallback == null) {
                    originalCallback = activity.getWindow().getCallback();
                    interceptCallback = new WindowCallbackWrapper(this, originalCallback);
                    activity.getWindow().setCallback(interceptCallback);
                }
            } catch (Exception ignored) {
            }
            // shown and the event center registration come only after the view is displayed, so an
            // exception above leaves the ad unshown and unregistered.
            shown = true;
            AdEventCenter.instance.register(new AdEventCenter.AdEventListenerWrapper(this));
            AdLogger.info("QUALAREL", "show ad success");
            AdReporter.reportResult(activity, 3, 0, "Qualarel ad show success" + " + c_requestId = " + adResult.getRequestId() + " sposId = " + sposId + " adType = " + space + "aeCpm = " + adResult.getCpm());
        } catch (Exception e) {
            AdReporter.reportException("TemplateAd", e);
            AdReporter.reportResult(activity, 3, -1, ThrowableUtils.toText(e));
        }
    }

    /**
     * 以 Dialog 形式展示广告
     */
    public void showDialog(Activity currentActivity) {
        AdReporter.reportEvent(reportParams.toMap(), 7, 0, 0, 0, currentActivity);
        try {
            if (currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed()) {
                AdReporter.reportShowError(currentActivity, reportParams.toMap(), 70009);
                AdLogger.error("QUALAREL", "show ad error errCode:70009,msg:" + ErrorMessages.messages.get(70009));
                if (adListener != null)
                    adListener.onShowError(70009, ErrorMessages.messages.get(70009));
                AdReporter.reportResult(currentActivity, 3, -1, ErrorMessages.messages.get(70009));
                return;
            }
            if (adResult == null || !AdValidator.isValid(adResult.data)) {
                AdLogger.error("QUALAREL", "show ad error errCode:60001,msg:" + ErrorMessages.messages.get(60001));
                if (adListener != null)
                    adListener.onShowError(60001, ErrorMessages.messages.get(60001));
                AdReporter.reportShowError(currentActivity, reportParams.toMap(), 60001);
                AdReporter.reportResult(currentActivity, 3, -1, ErrorMessages.messages.get(60001));
                return;
            }
            if (destroyed) {
                String message = ErrorMessages.messages.get(70005);
                AdLogger.error("QUALAREL", "show ad error errCode:70005,msg:" + message);
                if (adListener != null)
                    adListener.onShowError(70005, message);
                AdReporter.reportShowError(currentActivity, reportParams.toMap(), 70005);
                AdReporter.reportResult(currentActivity, 3, -1, message);
                return;
            }
            if (space == BidRequestEntity.SpaceScene.feeds) {
                AdLogger.error("QUALAREL", "show ad error errCode:70003,msg:" + ErrorMessages.messages.get(70003));
                if (adListener != null)
                    adListener.onShowError(70003, ErrorMessages.messages.get(70003));
                AdReporter.reportShowError(currentActivity, reportParams.toMap(), 70003);
                AdReporter.reportResult(currentActivity, 3, -1, ErrorMessages.messages.get(70003));
                return;
            }
            if (shown) {
                String message = ErrorMessages.messages.get(70006);
                AdLogger.error("QUALAREL", "show ad error errCode:70006,msg:" + message);
                if (adListener != null)
                    adListener.onShowError(70006, message);
                AdReporter.reportShowError(currentActivity, reportParams.toMap(), 70006);
                AdReporter.reportResult(currentActivity, 3, -1, message);
                return;
            }
            if (System.currentTimeMillis() - loadTime > loadTimeout) {
                AdLogger.error("QUALAREL", "show ad error errCode:70002,msg:" + ErrorMessages.messages.get(70002));
                if (adListener != null)
                    adListener.onShowError(70002, ErrorMessages.messages.get(70002));
                AdReporter.reportShowError(currentActivity, reportParams.toMap(), 70002);
                AdReporter.reportResult(currentActivity, 3, -1, ErrorMessages.messages.get(70002));
                destroy();
                return;
            }
            // Always binds, because feeds ads never reach this point. The given activity replaces
            // any earlier binding.
            bindActivity(currentActivity);
            if (adView == null) {
                createAdView(this);
                if (adView != null && adDecorator != null) {
                    adView.decorator = adDecorator;
                }

                if (adView != null)
                    adView.initView();
            }
            if (adView == null)
                return;
            adView.setClickable(true);

            // Incentive ads get the fullscreen translucent theme and other spaces the plain
            // translucent one; both themes have no title bar.
            if (space == BidRequestEntity.SpaceScene.incentive) {
                dialog = new Dialog(currentActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            } else {
                dialog = new Dialog(currentActivity, android.R.style.Theme_Translucent_NoTitleBar);
            }

            dialog.setContentView(adView);
            // The dialog is not cancelable, and the key listener consumes the back key while the
            // ad is shown, so only closeAd or destroy dismisses it.
            dialog.setCancelable(false);
            dialog.setOnKeyListener((dlg, keyCode, event) -> {
                // Only the back key's ACTION_UP is examined. Every other key event, and back while
                // not shown, goes on to the dialog's default handling.
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP)
                    return false;
                if (shown) {
                    AdLogger.info("QUALAREL", "ad is show, ignore backPressed");
                    return true;
                }
                return false;
            });
            // Stretches the dialog window over the whole screen: full size, no decor padding,
            // drawing past system bar limits and, on Android P and later, into the short-edge
            // display cutout.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    WindowCutoutUtil.setCutoutMode(attributes, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
                    window.setAttributes(attributes);
                }
                // The status bar becomes transparent but is still drawn by the window. Only
                // incentive ads add SYSTEM_UI_FLAG_FULLSCREEN to hide it, while every space gets
                // stable, layout-fullscreen, immersive-sticky flags.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                int fullscreenFlag = space == BidRequestEntity.SpaceScene.incentive
                        ? View.SYSTEM_UI_FLAG_FULLSCREEN
                        : 0;
                window.getDecorView().setSystemUiVisibility(fullscreenFlag |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }

            // Checked again just before show, because the activity may have begun finishing while
            // the dialog was built, and Dialog.show needs a live activity window. Returning here
            // leaves the activity bound and shown false.
            if (currentActivity.isFinishing() || currentActivity.isDestroyed()) {
                AdLogger.error("QUALAREL", "Activity destroyed before dialog show");
                return;
            }
            dialog.show();
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null)
                dialogWindow.getDecorView().requestFocus();
            // Unlike showInContainer, adView.show() is not called; the view is started and opened
            // only after the dialog is visible.
            adView.startPlay();
            adView.setOpen(true);
            startRefreshTimer();
            shown = true;
            AdEventCenter.instance.register(new AdEventCenter.AdEventListenerWrapper(this));
            AdLogger.info("QUALAREL", "show ad success");
            AdReporter.reportResult(currentActivity, 3, 0, "Qualarel ad show success" + " + c_requestId = " + adResult.getRequestId() + " sposId = " + sposId + " adType = " + space + "aeCpm = " + adResult.getCpm());
        } catch (Exception e) {
            AdReporter.reportException("TemplateAd", e);
            AdReporter.reportResult(currentActivity, 3, -1, ThrowableUtils.toText(e));
        }
    }

    /**
     * 关闭广告
     */
    public final void closeAd() {
        try {
            if (destroyed) {
                AdLogger.error("QUALAREL", "closeAd error,ad has destroyed");
                return;
            }
            if (!shown) {
                AdLogger.error("QUALAREL", "closeAd error,ad is not showing");
                return;
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            if (adView != null) {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                    adView.setOpen(false);
                }

                AdLogger.info("QUALAREL", "closeAd success");
                shown = false;

                restoreWindowCallback();
            }
            // This must run before destroy, because destroy clears adListener.
            if (adListener != null) {
                adListener.onAdClosed();
            }
            destroy();
        } catch (Exception e) {
            AdReporter.reportException("TemplateAd", e);
        }
    }

    public p8.AdEventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    /**
     * The delay comes from AdConfig for feeds, interstitial and splash. Other spaces such as
     * incentive keep the current displayDuration, so a first incentive show posts its RefreshTask
     * with a delay of 0.
     */
    public void startRefreshTimer() {
        try {
            // 按广告类型取展示时长
            switch (space) {
                case feeds:
                    displayDuration = AdConfig.feedsDelay;
                    break;
                case interstitial:
                    displayDuration = AdConfig.interstitialDelay;
                    break;
                case splash:
                    displayDuration = AdConfig.splashDelay;
                    break;
                default:
                    break;
            }
            // Feeds ads only get a duration and never have a RefreshTask posted. After destroy,
            // handler is null, and the resulting exception is only reported.
            if (space != BidRequestEntity.SpaceScene.feeds) {
                handler.postDelayed(new RefreshTask(this), displayDuration);
            }
        } catch (Exception e) {
            AdReporter.reportException("TemplateAd", e);
        }
    }

    /**
     * 销毁广告实例，回收资源
     * 注意：该方法与 closeAd() 不同
     */
    public void destroy() {
        if (destroyed)
            return;
        try {
            destroyed = true;
            if (dialog != null) {
                if (dialog.isShowing())
                    dialog.dismiss();
                dialog = null;
            }
            //销毁视图
            if (adView != null) {
                // shown is cleared and the window callback restored only when a view exists, and
                // both happen before the view is released.
                shown = false;
                restoreWindowCallback();
                adView.release();
                adView = null;
            }

            // The orientation saved by bindActivity is restored only on a live activity. A failure
            // is reported and teardown continues.
            try {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.setRequestedOrientation(originalOrientation);
                }
            } catch (Exception e) {
                AdReporter.reportException("TemplateAd", e);
            }

            loaded = false;
            if (handler != null) {
                // Removing all callbacks and messages cancels any pending RefreshTask before the
                // handler is dropped.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            // Unbinding runs while activity is still set; the field is cleared only afterwards.
            unbindActivity(activity);
            if (clickTracker != null) {
                clickTracker.release();
                clickTracker = null;
            }
            // 注销事件监听器
            AdEventCenter.instance.unregister(new AdEventCenter.AdEventListenerWrapper(this));
            // With adListener cleared, no listener callback can follow destroy. The controller's
            // activity, context and view references are cut before the controller itself is
            // dropped.
            adListener = null;
            activity = null;
            activityRef = null;
            if (adController != null) {
                adController.activityRef = null;
                adController.adView = null;
                adController.activity = null;
                adController.context = null;
                adController = null;
            }
            if (adDecorator != null) {
                adDecorator.destroy();
                adDecorator = null;
            }
            // With adResult and adSlot cleared, later show calls fail at the adResult guard.
            adResult = null;
            adSlot = null;
        } catch (Exception e) {
            AdReporter.reportException("TemplateAd", e);
        }
        // Logged outside the try, on every call that gets past the destroyed check.
        AdLogger.info("QUALAREL", "ad destroy" + " requestId = " + requestId + " type = " + space.value);
    }

    /**
     * The saved callback is restored only while ours is still installed, so a callback that other
     * code put on top later is not overwritten. The references are dropped in every case, which
     * lets the next show wrap the window again.
     */
    public final void restoreWindowCallback() {
        try {
            if (activity != null && activity.getWindow() != null) {
                Window.Callback cur = activity.getWindow().getCallback();
                if (interceptCallback != null && cur == interceptCallback) {
                    activity.getWindow().setCallback(originalCallback);
                }
            }
        } catch (Exception ignored) {
        } finally {
            // 无论如何都清理引用
            interceptCallback = null;
            originalCallback = null;
        }
    }

    /**
     * 上报广告曝光事件
     */
    public final void recordExposure() {
        if (exposed)
            return;

        adController.reportSize(adView.getWidth(), adView.getHeight());
        if (adListener != null) {
            adListener.onAdExposure();
        }
        AdLogger.info("QUALAREL", "ad exposure success");
        exposed = true;
    }

    /**
     * Stamps the load start time on reportParams before handing off to the controller, with a
     * LoadCallback that holds this instance.
     */
    public final void startLoad() {
        AdLogger.info("QUALAREL", "ad start load");
        reportParams.startTime = System.currentTimeMillis();
        adController.load(new LoadCallback(this));
    }

    /**
     * Subclasses assign templateAd.adView, or leave it null to stop the show. Callers then attach
     * the decorator and call initView.
     */
    public abstract void createAdView(TemplateAd templateAd);

    /**
     * 检查并初始化广告所需的资源
     */
    public final void ensureInitialized() {
        if (activity == null && activityRef != null) {
            activity = activityRef.get();
            registerLifecycle();
        }
        if (clickTracker == null && activity != null && adResult != null) {
            clickTracker = new ClickTracker(activity, adResult, adController, reportParams);
        }

        if (adView == null) {
            createAdView(this);
            if (adView != null && adDecorator != null) {
                adView.decorator = adDecorator;
            }

            if (adView != null)
                adView.initView();
        }
    }

    /**
     * Tears the ad down with its host activity. Exceptions are reported instead of being thrown
     * back into lifecycle dispatch.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        try {
            destroy();
        } catch (Exception e) {
            AdReporter.reportException("TemplateAd", e);
        }
    }

    /**
     * onAdSkipped and the skip report come before closeAd, because closeAd destroys the ad and
     * clears adListener.
     */
    public final void onSkipClicked() {
        if (adListener != null) {
            adListener.onAdSkipped();
        }
        AdLogger.info("QUALAREL", "ad onSkipClicked");
        AdReporter.reportEvent(reportParams.toMap(), 8, 1, 1, 0, activity);
        closeAd();
    }

    /**
     * Delegates to the view only and does not touch the refresh handler.
     */
    public void pauseAd() {
        try {
            if (adView != null) {
                adView.onPause();
            }
        } catch (Exception e) {
            AdReporter.reportException("TemplateAd", e);
        }
    }

    public void resumeAd() {
        try {
            if (adView != null) {
                adView.onResume();
            }
        } catch (Exception e) {
            AdReporter.reportException("TemplateAd", e);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {
        AdLogger.error("QUALAREL", "ad onActivityPause");

        pauseAd();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        AdLogger.error("QUALAREL", "ad onActivityResume");
        resumeAd();
    }

    @Override
    public final void onContainerTooSmall() {
        AdLogger.info("QUALAREL", "ad onContainerSmall can not exposure");
        exposed = true;
        if (adListener != null) {
            adListener.onLoadError(70004, ErrorMessages.messages.get(70004));
        }
        AdReporter.reportShowError(activity, reportParams.toMap(), 70004);
    }

    /**
     * 默认行为：什么都不做。
     */
    @Override
    public void onHidden() {
    }

    /**
     * Moves all activity-bound state to newActivity, which must be non-null. The old activity is
     * unbound and gets its saved orientation back, and any existing view is released and cleared,
     * so the caller must create a new one. Then the new orientation is saved and locked, lifecycle
     * hooks are added and a new ClickTracker is built.
     */
    public final void bindActivity(Activity newActivity) {
        if (activity != null) {
            unbindActivity(activity);

            // Restored only while the old activity is alive; exceptions are ignored so that
            // rebinding still goes ahead.
            try {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.setRequestedOrientation(originalOrientation);
                }
            } catch (Exception ignored) {
            }
        }

        if (adView != null) {
            try {
                adView.release();
            } catch (Exception ignored) {
            }
            adView = null;
        }

        activity = newActivity;
        // The current orientation is saved before locking so that destroy and a later rebind can
        // restore it.
        originalOrientation = newActivity.getRequestedOrientation();
        newActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        registerLifecycle();
        if (clickTracker != null) {
            clickTracker.release();
        }
        // Built from the current adResult, which is passed as it is, even when still null.
        clickTracker = new ClickTracker(newActivity, adResult, adController, reportParams);
        AdLogger.info("QUALAREL", "bindActivity: " + newActivity.getClass().getSimpleName());
    }

    /**
     * Removes whichever hook was used, the lifecycle observer or the Application callbacks, and
     * forgets boundActivity only if it is this same activity. A null activity is ignored.
     */
    public final void unbindActivity(Activity activity) {
        if (activity == null)
            return;

        if (activity instanceof LifecycleOwner) {
            try {
                ((LifecycleOwner) activity).getLifecycle().removeObserver(this);
            } catch (Exception ignored) {
            }
        }
        unregisterLifecycle(activity);

        if (boundActivity == activity) {
            boundActivity = null;
        }
    }

    /**
     * Does nothing when activity is null or already bound. Otherwise it unbinds the previous
     * activity, then uses the LifecycleOwner observer when available and falls back to Application
     * activity lifecycle callbacks that hold the activity only weakly.
     */
    public final void registerLifecycle() {
        if (activity != null && boundActivity != activity) {
            if (boundActivity != null) {
                unbindActivity(boundActivity);
            }
            if (activity instanceof LifecycleOwner) {
                LifecycleOwner owner = (LifecycleOwner) activity;
                owner.getLifecycle().addObserver(this);
                boundActivity = activity;
            } else {
                // Any earlier Application callbacks are dropped first, so at most one such
                // listener is registered by this ad.
                unregisterLifecycle(activity);
                Application app = activity.getApplication();
                if (app != null) {
                    WeakReference<Activity> weakRef = new WeakReference<>(activity);
                    ActivityLifecycleListener listener = new ActivityLifecycleListener(this, weakRef);
                    activityLifecycleCallbacks = listener;
                    app.registerActivityLifecycleCallbacks(listener);
                }
                boundActivity = activity;
            }
        }
    }

    /**
     * The activity only supplies its Application, so any activity of the same app can unregister
     * the callbacks. The field is cleared only when an Application was found.
     */
    public final void unregisterLifecycle(Activity activity) {
        if (activityLifecycleCallbacks != null && activity != null) {
            Application app = activity.getApplication();
            if (app != null) {
                try {
                    app.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
                } catch (Exception ignored) {
                }
                activityLifecycleCallbacks = null;
            }
        }
    }

}
