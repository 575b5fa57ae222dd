/*
 * Backend stand-in (host side, see host.BackendServer): the native feed's placement bindings,
 * GET /app-api/app/ad-placement/bindings/{token}. A page's binding token is bound, per tenant, on
 * its first read to the Turbo app's native placement; a binding lasts ten minutes, and a read
 * after that binds it anew under the next revision.
 */
package host.backend;

import com.alibaba.fastjson.JSONObject;

import host.BackendServer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class AdPlacementBindings implements BackendServer.Handler {
    private static final String PREFIX = "/app-api/app/ad-placement/bindings/";
    private static final Pattern TOKEN = Pattern.compile(
            "^[0-9a-f]{8}-[0-9a-f]{4}-[1-5][0-9a-f]{3}-[89ab][0-9a-f]{3}-[0-9a-f]{12}$");
    public static final long LIFETIME_MS = 10 * 60 * 1000L;

    /** The provider's placement that a new binding gets: the app's native placement (stubs/placements.json). */
    public static final String PLACEMENT = "48767401";
    /** Bindings by tenant and token. */
    public final Map<String, JSONObject> bindings = new ConcurrentHashMap<>();

    @Override
    public MockResponse handle(RecordedRequest request) {
        String path = BackendServer.path(request);
        if (!"api.host.example".equals(BackendServer.host(request)) || !path.startsWith(PREFIX)) return null;
        if (!"GET".equals(request.getMethod())) return BackendServer.methodNotAllowed();
        Integer tenant = BackendServer.tenant(request);
        if (tenant == null) return BackendServer.noTenant();
        String token = path.substring(PREFIX.length()).toLowerCase();
        if (!TOKEN.matcher(token).matches()) {
            return BackendServer.json(200, BackendServer.error(400, "广告位绑定标识无效"));
        }
        long now = System.currentTimeMillis();
        JSONObject binding = bindings.compute(tenant + ":" + token, (key, old) -> {
            if (old != null && old.getLongValue("expiresAt") > now) return old;
            JSONObject fresh = new JSONObject(true);
            fresh.put("provider", "TURBO");
            fresh.put("providerAppId", "87672");
            fresh.put("providerPlacementId", PLACEMENT);
            fresh.put("configRevision", old == null ? 1 : old.getIntValue("configRevision") + 1);
            fresh.put("expiresAt", now + LIFETIME_MS);
            return fresh;
        });
        return BackendServer.json(200, BackendServer.ok(binding));
    }
}
