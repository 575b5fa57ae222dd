/*
 * Stand-in for the Qualarel ad SDK's click tracking: it puts the touch's down and up positions
 * into the parameters the click is reported with.
 */
package p8;

import android.app.Activity;

import com.zenvero.qualarel.mob.ad.AdController;

public class ClickTracker {
    ReportParams reportParams;

    public ClickTracker(Activity activity, AdResult adResult, AdController adController, ReportParams reportParams) {
        this.reportParams = reportParams;
    }

    public void track(int downX, int downY, int upX, int upY) {
        if (reportParams == null) return;
        reportParams.put("down_x", downX);
        reportParams.put("down_y", downY);
        reportParams.put("up_x", upX);
        reportParams.put("up_y", upY);
    }

    public void release() {
        reportParams = null;
    }
}
