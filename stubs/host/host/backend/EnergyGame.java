/*
 * Backend stand-in (host side, see host.BackendServer): the H5 game's server. REST under
 * https://api.host.example/app-api/energy/... for a bearer token, and the WebSocket
 * wss://ws.host.example/infra/ws?token=... . A POST keeps its body under its path and starts the
 * next round, which every open socket hears as energy-super-compute-round-changed; a GET answers
 * the current round with what was last posted to its path; a socket answers "ping" with "pong".
 */
package host.backend;

import com.alibaba.fastjson.JSONObject;

import host.BackendServer;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class EnergyGame implements BackendServer.Handler {
    public final AtomicInteger round = new AtomicInteger(1);
    public final Map<String, JSONObject> posted = new ConcurrentHashMap<>();
    /** The open sockets. */
    public final List<WebSocket> sockets = new CopyOnWriteArrayList<>();

    @Override
    public MockResponse handle(RecordedRequest request) {
        String host = BackendServer.host(request);
        String path = BackendServer.path(request);
        if ("ws.host.example".equals(host) && "/infra/ws".equals(path)) return socket(request);
        if (!"api.host.example".equals(host) || !path.startsWith("/app-api/energy/")) return null;
        if (BackendServer.bearer(request) == null) {
            return BackendServer.json(401, BackendServer.error(401, "账号未登录"));
        }
        Integer tenant = BackendServer.tenant(request);
        if (tenant == null) return BackendServer.noTenant();
        String gamePath = path.substring("/app-api".length());
        JSONObject data = new JSONObject(true);
        if ("GET".equals(request.getMethod())) {
            HttpUrl url = request.getRequestUrl();
            JSONObject query = new JSONObject(true);
            for (String name : url.queryParameterNames()) query.put(name, url.queryParameter(name));
            data.put("round", round.get());
            data.put("path", gamePath);
            data.put("query", query);
            data.put("state", posted.get(gamePath));
            return BackendServer.json(200, BackendServer.ok(data));
        }
        if (!"POST".equals(request.getMethod())) return BackendServer.methodNotAllowed();
        JSONObject body = BackendServer.body(request);
        if (body == null) return BackendServer.json(200, BackendServer.error(400, "请求参数不正确"));
        posted.put(gamePath, body);
        int next = round.incrementAndGet();
        JSONObject event = new JSONObject(true);
        event.put("type", "energy-super-compute-round-changed");
        event.put("round", next);
        event.put("tenantId", tenant);
        event.put("path", gamePath);
        String text = event.toJSONString();
        for (WebSocket socket : sockets) socket.send(text);
        data.put("round", next);
        data.put("path", gamePath);
        data.put("accepted", body);
        return BackendServer.json(200, BackendServer.ok(data));
    }

    private MockResponse socket(RecordedRequest request) {
        String token = request.getRequestUrl().queryParameter("token");
        if (token == null || token.isEmpty()) {
            return BackendServer.json(401, BackendServer.error(401, "账号未登录"));
        }
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                sockets.add(webSocket);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                if ("ping".equals(text)) webSocket.send("pong");
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                sockets.remove(webSocket);
                webSocket.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                sockets.remove(webSocket);
            }
        });
    }
}
