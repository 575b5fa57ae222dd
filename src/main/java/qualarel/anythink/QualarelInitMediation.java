/*
 * Initializes the Qualarel SDK for the mediation framework: initSDK reads app_id from the extra
 * map, hands it with the Application to QualarelSdk, and reports the result through the
 * MediationInitCallback when one is given. One lazily created instance holds the shared state.
 * initializing goes true when initSDK starts and is cleared when initSDK gives up before starting
 * the SDK or when the SDK reports a result. The static initialized flag is set only by the SDK's
 * success callback.
 */
package qualarel.anythink;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import advistasdk.QualarelInitCallback;
import qualarel.sdk.QualarelSdk;

public class QualarelInitMediation extends ATInitMediation {

    public final AtomicBoolean initializing = new AtomicBoolean(false);
    /**
     * Stays true once set, since nothing here resets it.
     */
    public static boolean initialized;

    public static volatile QualarelInitMediation instance;

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the volatile
     * field makes a fully built instance visible to other threads.
     */
    public static QualarelInitMediation getInstance() {
        if (instance == null) {
            synchronized (QualarelInitMediation.class) {
                if (instance == null) {
                    instance = new QualarelInitMediation();
                }
            }
        }
        return instance;
    }

    @Override
    public int getAdapterBridgeVersion() {
        return 0;
    }

    @Override
    public void initSDK(Context context, Map<String, Object> extra, final MediationInitCallback initCallback) {

        // Set before validation, so every early exit below has to clear it again.
        initializing.set(true);

        String appId = getStringFromMap(extra, "app_id");

        // A null or empty app_id logs and fails the init.
        if (TextUtils.isEmpty(appId)) {
            Log.e("Qualarel", "initSDK error : appId is empty ");
            initializing.set(false);
            if (initCallback != null) {
                initCallback.onFail("Qualarel initFailed : appId is empty");
            }
            return;
        }

        // The SDK needs an Application. Any other application context logs and returns without
        // invoking initCallback.
        if (context.getApplicationContext() instanceof Application) {
            // The result arrives later through this callback, so initializing stays true until
            // onInitSuccess or onInitFail runs.
            QualarelSdk.getInstance().init(appId, (Application) context.getApplicationContext(), new QualarelInitCallback() {
                @Override
                public void onInitSuccess() {
                    initializing.set(false);
                    initialized = true;
                    if (initCallback != null) {
                        initCallback.onSuccess();
                    }
                }

                @Override
                public void onInitFail(int errorCode, String errorMsg) {
                    initializing.set(false);
                    if (initCallback != null) {
                        // Code and message are joined into one string, e.g. code 3 with "timeout"
                        // gives "Qualarel initFailed errorCode : 3 errorMsg : timeout".
                        initCallback.onFail("Qualarel initFailed errorCode : " + errorCode + " errorMsg : " + errorMsg);
                    }
                }
            });

        } else {
            Log.d("Qualarel", "initSDK error : context must be instanceof Application");
            initializing.set(false);
        }

    }
}
