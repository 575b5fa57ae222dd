/*
 * Backend stand-in (host side, see host.BackendServer): the app's entry configs,
 * GET /app-api/app/entry-configs?appKey&sceneCode&platform&versionCode. It holds the entries
 * per app key and answers those of the asked scene that the platform and version may use, each
 * an H5 game on a host of its own with the Java REST bridge.
 */
package host.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import host.BackendServer;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EntryConfigs implements BackendServer.Handler {
    /** One entry the backend offers: for an app key, a platform, from a version on. */
    public static final class Entry {
        final String appKey;
        final String platform;
        final int minVersionCode;
        final JSONObject config;

        public Entry(String appKey, String platform, int minVersionCode, JSONObject config) {
            this.appKey = appKey;
            this.platform = platform;
            this.minVersionCode = minVersionCode;
            this.config = config;
        }
    }

    public final List<Entry> entries = new CopyOnWriteArrayList<>();

    public EntryConfigs() {
        entries.add(new Entry("YOUR_APP_KEY", "2", 500,
                h5Entry("SUPER_COMPUTE", "ENERGY_HOME", "https://game.host.example/supercomputing/index.html")));
    }

    /** An entry that opens an H5 game page with the Java REST bridge. */
    public static JSONObject h5Entry(String entryCode, String sceneCode, String h5Url) {
        JSONObject bridge = new JSONObject(true);
        bridge.put("gameId", "supercomputing");
        bridge.put("transport", "java-rest");
        bridge.put("launchEndpoint", null);
        bridge.put("webSocketUrl", null);
        JSONObject action = new JSONObject(true);
        action.put("type", "H5");
        action.put("bridgeEnabled", true);
        action.put("h5Url", h5Url);
        action.put("bridge", bridge);
        JSONObject entry = new JSONObject(true);
        entry.put("entryCode", entryCode);
        entry.put("sceneCode", sceneCode);
        entry.put("action", action);
        return entry;
    }

    @Override
    public MockResponse handle(RecordedRequest request) {
        if (!"api.host.example".equals(BackendServer.host(request))
                || !"/app-api/app/entry-configs".equals(BackendServer.path(request))) {
            return null;
        }
        if (!"GET".equals(request.getMethod())) return BackendServer.methodNotAllowed();
        Integer tenant = BackendServer.tenant(request);
        if (tenant == null) return BackendServer.noTenant();
        HttpUrl url = request.getRequestUrl();
        String appKey = url.queryParameter("appKey");
        String sceneCode = url.queryParameter("sceneCode");
        String platform = url.queryParameter("platform");
        int versionCode;
        try {
            versionCode = Integer.parseInt(String.valueOf(url.queryParameter("versionCode")));
        } catch (NumberFormatException e) {
            return BackendServer.json(200, BackendServer.error(400, "请求参数不正确"));
        }
        if (appKey == null || sceneCode == null || platform == null) {
            return BackendServer.json(200, BackendServer.error(400, "请求参数不正确"));
        }
        JSONArray data = new JSONArray();
        for (Entry entry : entries) {
            if (entry.appKey.equals(appKey) && entry.platform.equals(platform)
                    && versionCode >= entry.minVersionCode
                    && sceneCode.equals(entry.config.getString("sceneCode"))) {
                data.add(entry.config);
            }
        }
        return BackendServer.json(200, BackendServer.ok(data));
    }
}
