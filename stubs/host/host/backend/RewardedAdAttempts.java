/*
 * Backend stand-in (host side, see host.BackendServer): the rewarded-ad attempts under
 * /app-api/app/rewarded-ad/attempts. An attempt is created for one of the placements it holds,
 * belongs to the tenant and the login token that created it, names the provider placement the app
 * loads (TURBO, 48767201) with the canonical ext payload, records the app's events, and completes
 * once: a REWARDED result of a logged-in user is credited with the placement's amount to the
 * user's balance (GRANTED), or stays PENDING while the credit is not yet settled (settleMs after
 * the first completion); an anonymous reward is SKIPPED_ANONYMOUS; any other result is
 * NOT_APPLICABLE with 0.
 */
package host.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import host.BackendServer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RewardedAdAttempts implements BackendServer.Handler {
    private static final String BASE = "/app-api/app/rewarded-ad/attempts";
    private static final Pattern ITEM = Pattern.compile("^" + BASE + "/([A-Za-z0-9._:-]{1,64})(/events|/complete)?$");
    private static final List<String> EVENTS = List.of("LOADED", "PLAYING", "CLOSED", "LOAD_FAILED", "PLAY_FAILED");
    private static final List<String> RESULTS = List.of("REWARDED", "CLOSED_NO_REWARD", "LOAD_FAILED", "PLAY_FAILED");

    /** A placement the backend offers: the reward it credits and the facility it is for. */
    public static final class Placement {
        final long amount;
        final String facilityTypeCode;

        public Placement(long amount, String facilityTypeCode) {
            this.amount = amount;
            this.facilityTypeCode = facilityTypeCode;
        }
    }

    /** One attempt, with what the app reported and how it completed. */
    public static final class Attempt {
        public final String requestId;
        public final String placementCode;
        public final String sceneCode;
        public final String moduleAppId;
        final int tenant;
        final String token;
        public final List<String> events = new CopyOnWriteArrayList<>();
        public volatile String result;
        public volatile String rewardStatus;
        public volatile long amount;
        public volatile int completions;
        volatile long completedAt;

        Attempt(String requestId, String placementCode, String sceneCode, String moduleAppId, int tenant, String token) {
            this.requestId = requestId;
            this.placementCode = placementCode;
            this.sceneCode = sceneCode;
            this.moduleAppId = moduleAppId;
            this.tenant = tenant;
            this.token = token;
        }
    }

    public final Map<String, Placement> placements = new ConcurrentHashMap<>();
    public final Map<String, Attempt> attempts = new ConcurrentHashMap<>();
    /** Credited rewards by login token. */
    public final Map<String, Long> balances = new ConcurrentHashMap<>();
    /** How long after the first completion a reward is credited; until then it is PENDING. */
    public volatile long settleMs;
    private final AtomicInteger sequence = new AtomicInteger();

    public RewardedAdAttempts() {
        placements.put("DAILY_BONUS", new Placement(20, "COMPUTE_BOOST"));
    }

    @Override
    public MockResponse handle(RecordedRequest request) {
        String path = BackendServer.path(request);
        if (!"api.host.example".equals(BackendServer.host(request)) || !path.startsWith(BASE)) return null;
        Integer tenant = BackendServer.tenant(request);
        if (tenant == null) return BackendServer.noTenant();
        String token = BackendServer.bearer(request);
        if (path.equals(BASE)) {
            return "POST".equals(request.getMethod()) ? create(body(request), tenant, token) : BackendServer.methodNotAllowed();
        }
        Matcher item = ITEM.matcher(path);
        Attempt attempt = item.matches() ? attempts.get(item.group(1)) : null;
        if (attempt == null || attempt.tenant != tenant || !Objects.equals(attempt.token, token)) {
            return reply(BackendServer.error(404, "广告任务不存在"));
        }
        String action = item.group(2);
        if (action == null) return "GET".equals(request.getMethod()) ? reply(BackendServer.ok(describe(attempt))) : BackendServer.methodNotAllowed();
        if (!"POST".equals(request.getMethod())) return BackendServer.methodNotAllowed();
        return "/events".equals(action) ? record(attempt, body(request)) : complete(attempt, body(request));
    }

    private MockResponse create(JSONObject body, int tenant, String token) {
        String placementCode = body.getString("placementCode");
        String sceneCode = body.getString("sceneCode");
        if (placementCode == null || !placements.containsKey(placementCode) || sceneCode == null || sceneCode.isEmpty()) {
            return reply(BackendServer.error(400, "广告位不存在"));
        }
        String moduleAppId = body.getString("moduleAppId");
        Attempt attempt = new Attempt("rwd-" + System.currentTimeMillis() + "-" + sequence.incrementAndGet(),
                placementCode, sceneCode, moduleAppId == null ? "" : moduleAppId, tenant, token);
        attempts.put(attempt.requestId, attempt);
        JSONObject data = new JSONObject(true);
        data.put("requestId", attempt.requestId);
        data.put("placementCode", placementCode);
        data.put("sceneCode", sceneCode);
        return reply(BackendServer.ok(data));
    }

    private JSONObject describe(Attempt attempt) {
        JSONObject data = new JSONObject(true);
        data.put("requestId", attempt.requestId);
        data.put("placementCode", attempt.placementCode);
        data.put("sceneCode", attempt.sceneCode);
        data.put("moduleAppId", attempt.moduleAppId);
        data.put("provider", "TURBO");
        data.put("providerPlacementId", "48767201");
        data.put("providerExtJson", "{\"v\":1,\"requestId\":\"" + attempt.requestId + "\",\"facilityTypeCode\":\""
                + placements.get(attempt.placementCode).facilityTypeCode + "\"}");
        return data;
    }

    private MockResponse record(Attempt attempt, JSONObject body) {
        String event = body.getString("event");
        if (!EVENTS.contains(event)) return reply(BackendServer.error(400, "事件类型不正确"));
        attempt.events.add(event);
        JSONObject data = new JSONObject(true);
        data.put("requestId", attempt.requestId);
        data.put("event", event);
        return reply(BackendServer.ok(data));
    }

    private synchronized MockResponse complete(Attempt attempt, JSONObject body) {
        String result = body.getString("result");
        if (!RESULTS.contains(result)) return reply(BackendServer.error(400, "完成结果不正确"));
        attempt.completions++;
        if (attempt.result == null) {
            attempt.result = result;
            attempt.completedAt = System.currentTimeMillis();
            attempt.rewardStatus = !"REWARDED".equals(result) ? "NOT_APPLICABLE"
                    : attempt.token == null ? "SKIPPED_ANONYMOUS" : "PENDING";
        }
        if ("PENDING".equals(attempt.rewardStatus) && System.currentTimeMillis() - attempt.completedAt >= settleMs) {
            attempt.rewardStatus = "GRANTED";
            attempt.amount = placements.get(attempt.placementCode).amount;
            balances.merge(attempt.token, attempt.amount, Long::sum);
        }
        JSONObject data = new JSONObject(true);
        data.put("requestId", attempt.requestId);
        data.put("adStatus", attempt.result);
        data.put("rewardStatus", attempt.rewardStatus);
        data.put("actualRewardAmount", attempt.amount);
        return reply(BackendServer.ok(data));
    }

    private static JSONObject body(RecordedRequest request) {
        JSONObject body = JSON.parseObject(request.getBody().clone().readUtf8());
        return body == null ? new JSONObject() : body;
    }

    private static MockResponse reply(JSONObject body) {
        return BackendServer.json(200, body);
    }
}
