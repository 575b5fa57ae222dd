/*
 * Stand-in for the Qualarel ad SDK's handler of an ad's timed tasks, on the main thread.
 */
package a9;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RefreshHandler extends Handler {
    public RefreshHandler(Context context) {
        super(Looper.getMainLooper());
    }
}
