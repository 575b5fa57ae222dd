/*
 * Stand-in for the Qualarel ad SDK's watch of the activity an ad is bound to: its pause, resume and
 * destroy reach the ad.
 */
package p8;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zenvero.qualarel.mob.ad.TemplateAd;

import java.lang.ref.WeakReference;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    final TemplateAd ad;
    final WeakReference<Activity> activityRef;

    public ActivityLifecycleListener(TemplateAd ad, WeakReference<Activity> activityRef) {
        this.ad = ad;
        this.activityRef = activityRef;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == activityRef.get()) ad.onActivityResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == activityRef.get()) ad.onActivityPause();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == activityRef.get()) ad.onActivityDestroy();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
