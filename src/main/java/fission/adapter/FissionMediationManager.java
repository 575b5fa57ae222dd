package fission.adapter;

import android.content.Context;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.zm.fissionsdk.api.FissionSdk;
import com.zm.fissionsdk.api.interfaces.IFissionInterstitial;
import com.zm.fissionsdk.api.interfaces.IFissionNative;
import com.zm.fissionsdk.api.interfaces.IFissionRewardVideo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Starts the fission SDK once for all Yj adapters, together with the fetch of the bid-price ratios
 * that FissionConfigUtil.getRatio reads, and holds the full-screen ads while they show.
 */
public class FissionMediationManager extends ATInitMediation {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    public static volatile FissionMediationManager instance;

    /** Shown native ads by their show id, held weakly. */
    public static final Map<String, WeakReference<IFissionNative>> nativeMap = new ConcurrentHashMap<>();

    public boolean initialized;
    /** Callbacks of the init calls made while the SDK is starting; all hear its outcome. */
    public final List<MediationInitCallback> pendingCallbacks = new ArrayList<>();
    public String oAId = "";
    public final Map<String, IFissionInterstitial> ivReferences = new ConcurrentHashMap<>();
    public final Map<String, IFissionRewardVideo> rvReferences = new ConcurrentHashMap<>();

    public static FissionMediationManager getInstance() {
        if (instance == null) {
            synchronized (FissionMediationManager.class) {
                if (instance == null) {
                    instance = new FissionMediationManager();
                }
            }
        }
        return instance;
    }

    public static Map<String, WeakReference<IFissionNative>> getNativeMap() {
        return nativeMap;
    }

    public void setOAId(String oAId) {
        this.oAId = oAId;
    }

    @Override
    public void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback callback) {
        boolean ready;
        synchronized (this) {
            ready = initialized;
            // Only the first call starts the SDK; later ones wait for its outcome.
            if (!ready && pendingCallbacks.add(callback) && pendingCallbacks.size() > 1) {
                return;
            }
        }
        if (ready) {
            callback.onSuccess();
            return;
        }
        String appId = getStringFromMap(serverExtra, "app_id");
        // The ratios are fetched under the numeric app id, and the SDK takes its hex form.
        String hexAppId = FissionConfigUtil.initAndToHex(context, appId);
        FissionSdk.init(context, hexAppId, oAId, new FissionSdk.InitCallback() {
            @Override
            public void onSuccess() {
                for (MediationInitCallback waiting : takePending(true)) {
                    waiting.onSuccess();
                }
            }

            @Override
            public void onFail(int code, String message) {
                for (MediationInitCallback waiting : takePending(false)) {
                    waiting.onFail("fission initFailed errorCode : " + code + " errorMsg : " + message);
                }
            }
        });
    }

    public synchronized List<MediationInitCallback> takePending(boolean success) {
        initialized = success;
        List<MediationInitCallback> waiting = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        return waiting;
    }

    @Override
    public String getNetworkVersion() {
        return FissionSdk.getSdkVersionName();
    }

    public void putIVReference(String unitId, IFissionInterstitial interstitial) {
        ivReferences.put(unitId, interstitial);
    }

    public void clearIVReference() {
        ivReferences.clear();
    }

    public void putRVReference(String unitId, IFissionRewardVideo rewardVideo) {
        rvReferences.put(unitId, rewardVideo);
    }

    public void clearRVReference() {
        rvReferences.clear();
    }
}
