/*
 * Backend stand-in (host side, see host.BackendServer): the Turbo ad layer's endpoints under the
 * base that turbo.ads.ApiConfig builds them from (-Dturbo.api.base, https://api.host.example/turbo).
 * It records the reports the app posts (load, show, error and reward reports), answers the config
 * GETs of a placement with the splash config ({init, pid, activity, gap}) or the after-reward
 * config ({init, way, pid, gap}) it holds for it, and the ratio GET of an app id with the per-unit
 * bid-price percentages it holds for that app ({unitId: "80", ...}; an unknown app is 404).
 * It starts holding no configs and no ratios; a test sets them through splashConfig, rewardConfig
 * and ratio.
 */
package host.backend;

import com.alibaba.fastjson.JSONObject;

import host.BackendServer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TurboAds implements BackendServer.Handler {
    private static final URI BASE = URI.create(System.getProperty("turbo.api.base", "https://api.host.example/turbo"));
    private static final List<String> PLACEMENT_REPORTS = List.of("/ad/error", "/ad/splash/request", "/ad/splash/show",
            "/ad/native/request", "/ad/native/show", "/ad/reward/request", "/ad/reward/show");
    private static final String REWARD_REPORT = "/ad/reward/v2/";
    private static final String SPLASH_CONFIG = "/ad/splash/config/";
    private static final String REWARD_CONFIG = "/ad/reward/config/";
    private static final String RATIO = "/ad/fission/ratio/";

    /** The bodies of the reports received, by endpoint below the base (e.g. "/ad/splash/show"), in order. */
    private final Map<String, List<JSONObject>> reports = new ConcurrentHashMap<>();
    /** The splash configs by splash placement. */
    public final Map<String, JSONObject> splashConfigs = new ConcurrentHashMap<>();
    /** The after-reward configs by reward placement. */
    public final Map<String, JSONObject> rewardConfigs = new ConcurrentHashMap<>();
    /** The bid-price percentages by app id, then unit id. */
    public final Map<String, Map<String, String>> ratios = new ConcurrentHashMap<>();

    /** After a splash of the placement, an interstitial pid is shown when activity resumes, every gap-th splash (init 1). */
    public void splashConfig(String placement, int init, String pid, String activity, int gap) {
        JSONObject config = new JSONObject(true);
        config.put("init", init);
        config.put("pid", pid);
        config.put("activity", activity);
        config.put("gap", gap);
        splashConfigs.put(placement, config);
    }

    /** After every gap-th reward of the placement, interstitial pid shows (way 1: loaded anew, way 2: the auto ad; init 1). */
    public void rewardConfig(String placement, int init, int way, String pid, int gap) {
        JSONObject config = new JSONObject(true);
        config.put("init", init);
        config.put("way", way);
        config.put("pid", pid);
        config.put("gap", gap);
        rewardConfigs.put(placement, config);
    }

    /** The app's bids of the unit are scaled to percent / 100 of the eCPM. */
    public void ratio(String appId, String unitId, int percent) {
        ratios.computeIfAbsent(appId, key -> new ConcurrentHashMap<>()).put(unitId, String.valueOf(percent));
    }

    /** The reports received at the endpoint, in order (empty while none). */
    public List<JSONObject> reports(String endpoint) {
        return reports.getOrDefault(endpoint, List.of());
    }

    @Override
    public MockResponse handle(RecordedRequest request) {
        String path = BackendServer.path(request);
        if (!BASE.getHost().equals(BackendServer.host(request)) || !path.startsWith(BASE.getPath() + "/")) return null;
        String endpoint = path.substring(BASE.getPath().length());
        boolean get = "GET".equals(request.getMethod());
        if (endpoint.startsWith(SPLASH_CONFIG) || endpoint.startsWith(REWARD_CONFIG)) {
            if (!get) return BackendServer.methodNotAllowed();
            Map<String, JSONObject> configs = endpoint.startsWith(SPLASH_CONFIG) ? splashConfigs : rewardConfigs;
            JSONObject config = configs.get(endpoint.substring(endpoint.lastIndexOf('/') + 1));
            return BackendServer.json(200, config == null ? BackendServer.error(404, "广告位未配置") : BackendServer.ok(config));
        }
        if (endpoint.startsWith(RATIO)) {
            if (!get) return BackendServer.methodNotAllowed();
            Map<String, String> units = ratios.get(endpoint.substring(RATIO.length()));
            return units == null ? BackendServer.json(404, BackendServer.error(404, "应用不存在")) : BackendServer.json(200, units);
        }
        boolean rewardReport = endpoint.startsWith(REWARD_REPORT) && endpoint.length() > REWARD_REPORT.length();
        if (!rewardReport && !PLACEMENT_REPORTS.contains(endpoint)) return null;
        if (get) return BackendServer.methodNotAllowed();
        JSONObject body = BackendServer.body(request);
        if (body == null || (rewardReport ? body.getString("user_id") : body.getString("placementId")) == null) {
            return BackendServer.json(200, BackendServer.error(400, "上报内容不完整"));
        }
        reports.computeIfAbsent(endpoint, key -> new CopyOnWriteArrayList<>()).add(body);
        return BackendServer.json(200, BackendServer.ok(null));
    }
}
