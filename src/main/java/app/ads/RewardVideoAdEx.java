/*
 * Reward video ad whose show(Activity) attaches the static userId and userData as a JSON custom
 * extra before calling the parent's show with that config.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATShowConfig;
import com.anythink.rewardvideo.api.ATRewardVideoAd;

import java.util.HashMap;

import org.json.JSONObject;

/*
 * 激励广告组件
 * 添加用户id和自定义数据
 */
public class RewardVideoAdEx extends ATRewardVideoAd {

    public RewardVideoAdEx(Context context, String placementId){
        super(context, placementId);
    }

    /**
     * Static, so one value is shared by all instances and is also read by RewardVideoHandler when
     * it reports errors.
     */
    public static String userId = "";

    public static String userData = "";

    @Override
    public void show(Activity activity) {
        try {
            ATShowConfig.Builder configBuilder = new ATShowConfig.Builder();
            HashMap map = new HashMap();
            map.put("userid", userId);
            map.put("userdata", userData);
            configBuilder.showCustomExt(new JSONObject(map).toString());
            super.show(activity, configBuilder.build());
        }catch (Exception e){
        }
    }
}
