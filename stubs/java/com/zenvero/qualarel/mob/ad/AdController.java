/*
 * Stand-in for the Qualarel ad SDK's controller of one ad request. There is no ad server here: a
 * load fills with a plain placeholder ad (id, price) and answers on the main thread, as the
 * server's response would. It also tells a click from a swipe and notes the exposed size. It sits
 * in TemplateAd's package but stays among the stand-ins, since it fills a load in place of the server.
 */
package com.zenvero.qualarel.mob.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewConfiguration;

import com.zenvero.qualarel.entity.BidRequestEntity;
import com.zenvero.qualarel.mob.view.BaseAdView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import p8.AdResult;
import p8.ReportParams;
import qualarel.listener.AdListener;
import z8.AdConfig;

public class AdController {
    public Context context;
    public WeakReference<Activity> activityRef;
    public Activity activity;
    public BaseAdView adView;
    final String requestId;
    final String sposId;
    final ReportParams reportParams;

    public AdController(Context context, String requestId, String sposId, BidRequestEntity.SpaceScene space, int width, int height,
                        ReportParams reportParams, int orientation, AdListener adListener) {
        this.context = context;
        this.requestId = requestId;
        this.sposId = sposId;
        this.reportParams = reportParams;
    }

    public void load(LoadCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("ad_id", sposId + "-" + requestId);
        data.put("cpm", AdConfig.placeholderCpm);
        AdResult result = new AdResult(requestId, data);
        new Handler(Looper.getMainLooper()).post(() -> callback.onLoaded(result));
    }

    /** A touch counts as a click when it lifts within the touch slop of where it went down. */
    public boolean isClicked(int downX, int downY, int upX, int upY) {
        int slop = context == null ? 0 : ViewConfiguration.get(context).getScaledTouchSlop();
        return Math.abs(upX - downX) <= slop && Math.abs(upY - downY) <= slop;
    }

    public void reportSize(int width, int height) {
        reportParams.put("show_width", width);
        reportParams.put("show_height", height);
    }
}
