/*
 * Stand-in for the app's backend (host side, for runs and tests only): one HTTPS server on
 * 127.0.0.1:443 for api.host.example, ws.host.example and game.host.example, with a certificate
 * it makes on its first start (kept under target/backend). The JVM maps those names to this
 * machine through -Djdk.net.hosts.file=stubs/host/hosts and trusts the certificate through
 * -Djavax.net.ssl.trustStore; surefire's argLine and the launcher's exec block in pom.xml set both.
 *
 * The answers come from the handlers in package host.backend, one class per area of the backend:
 * each public class there that implements Handler is created once per server start (so its state
 * lives as long as the server) and asked in turn, by class name; the first non-null answer is
 * sent. Tests use it as a rule (@Rule public final BackendServer backend = new BackendServer();)
 * or call start() and close().
 */
package host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.rules.ExternalResource;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Modifier;
import java.net.BindException;
import java.net.InetAddress;
import java.net.URL;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackendServer extends ExternalResource {
    /** One area of the backend. Answers null for a request that is not its own. */
    public interface Handler {
        MockResponse handle(RecordedRequest request) throws Exception;
    }

    public static final String[] HOSTS = {"api.host.example", "ws.host.example", "game.host.example"};
    private static final String HANDLER_PACKAGE = "host.backend";
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final long BIND_WAIT_MS = 120_000;

    private final List<Handler> handlers = new ArrayList<>();
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private MockWebServer server;

    @Override
    protected void before() throws Throwable {
        start();
    }

    @Override
    protected void after() {
        close();
    }

    /**
     * Creates the handlers and listens on 127.0.0.1:443. Port 443 is shared by every JVM on this
     * machine, so while another one holds it this waits for it (up to two minutes).
     */
    public synchronized void start() throws Exception {
        if (server != null) return;
        handlers.clear();
        requests.clear();
        for (Class<?> type : handlerClasses()) {
            handlers.add((Handler) type.getDeclaredConstructor().newInstance());
        }
        HandshakeCertificates certificates = new HandshakeCertificates.Builder()
                .heldCertificate(certificate())
                .build();
        long deadline = System.currentTimeMillis() + BIND_WAIT_MS;
        while (true) {
            MockWebServer candidate = new MockWebServer();
            candidate.useHttps(certificates.sslSocketFactory(), false);
            candidate.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
            candidate.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return answer(request);
                }
            });
            try {
                candidate.start(InetAddress.getByAddress("localhost", new byte[] {127, 0, 0, 1}), 443);
                server = candidate;
                return;
            } catch (BindException busy) {
                candidate.close();
                if (System.currentTimeMillis() > deadline) throw busy;
                Thread.sleep(250);
            }
        }
    }

    public synchronized void close() {
        if (server == null) return;
        try {
            server.shutdown();
        } catch (IOException ignored) {
        }
        server = null;
    }

    /** The running handler of the given class, to read or set its state. */
    public <T extends Handler> T handler(Class<T> type) {
        for (Handler handler : handlers) {
            if (type.isInstance(handler)) return type.cast(handler);
        }
        throw new IllegalArgumentException("No handler " + type.getName() + " in " + HANDLER_PACKAGE);
    }

    /** Every request received since start, in order. */
    public List<RecordedRequest> requests() {
        return requests;
    }

    private MockResponse answer(RecordedRequest request) {
        requests.add(request);
        try {
            for (Handler handler : handlers) {
                MockResponse response = handler.handle(request);
                if (response != null) return response;
            }
            return json(404, error(404, "Not Found"));
        } catch (Exception e) {
            return json(500, error(500, String.valueOf(e)));
        }
    }

    // ---- helpers for handlers ----

    /** The host name the request was sent to, from its Host header, without the port. */
    public static String host(RecordedRequest request) {
        String host = request.getHeader("Host");
        if (host == null) return "";
        int colon = host.lastIndexOf(':');
        return (colon > 0 ? host.substring(0, colon) : host).toLowerCase(Locale.ROOT);
    }

    /** The request's path without its query. */
    public static String path(RecordedRequest request) {
        String path = request.getPath();
        int query = path == null ? -1 : path.indexOf('?');
        return query < 0 ? String.valueOf(path) : path.substring(0, query);
    }

    /** The bearer token of the Authorization header, or null. */
    public static String bearer(RecordedRequest request) {
        String header = request.getHeader("Authorization");
        if (header == null || !header.startsWith("Bearer ")) return null;
        String token = header.substring(7).trim();
        return token.isEmpty() ? null : token;
    }

    /** The tenant-id header as a positive number, or null. */
    public static Integer tenant(RecordedRequest request) {
        try {
            int tenant = Integer.parseInt(String.valueOf(request.getHeader("tenant-id")));
            return tenant > 0 ? tenant : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static MockResponse json(int status, Object body) {
        return new MockResponse()
                .setResponseCode(status)
                .setHeader("Content-Type", "application/json;charset=UTF-8")
                .setHeader("Cache-Control", "no-store")
                .setBody(JSON.toJSONString(body, SerializerFeature.WriteMapNullValue));
    }

    /** The backend's answer to a method the endpoint does not take. */
    public static MockResponse methodNotAllowed() {
        return json(405, error(405, "请求方法不正确"));
    }

    /** The backend's answer to a request without a usable tenant-id header. */
    public static MockResponse noTenant() {
        return json(200, error(400, "请求的租户标识未传递"));
    }

    /** The request's body as a JSON object (left readable for later readers), or null when it is none. */
    public static JSONObject body(RecordedRequest request) {
        try {
            return JSON.parseObject(request.getBody().clone().readUtf8());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The backend's envelope for a success: {code:0, data, msg:""}. */
    public static JSONObject ok(Object data) {
        JSONObject body = new JSONObject(true);
        body.put("code", 0);
        body.put("data", data);
        body.put("msg", "");
        return body;
    }

    /** The backend's envelope for a failure: {code, data:null, msg}. */
    public static JSONObject error(int code, String message) {
        JSONObject body = new JSONObject(true);
        body.put("code", code);
        body.put("data", null);
        body.put("msg", message);
        return body;
    }

    // ---- handlers and certificate ----

    /**
     * Surefire's run listener (pom.xml): makes the certificate and the trust store before any
     * test runs, as HTTPS clients the app builds once read the trust store when they are built.
     */
    public static final class Certificate extends RunListener {
        @Override
        public void testRunStarted(Description description) throws Exception {
            certificate();
        }
    }

    private static List<Class<?>> handlerClasses() throws Exception {
        List<Class<?>> found = new ArrayList<>();
        ClassLoader loader = BackendServer.class.getClassLoader();
        Enumeration<URL> dirs = loader.getResources(HANDLER_PACKAGE.replace('.', '/'));
        while (dirs.hasMoreElements()) {
            URL dir = dirs.nextElement();
            if (!"file".equals(dir.getProtocol())) continue;
            String[] names = new File(dir.toURI()).list();
            if (names == null) continue;
            for (String name : names) {
                if (!name.endsWith(".class") || name.contains("$")) continue;
                Class<?> type = Class.forName(HANDLER_PACKAGE + "." + name.substring(0, name.length() - 6), true, loader);
                if (Handler.class.isAssignableFrom(type) && Modifier.isPublic(type.getModifiers())
                        && !Modifier.isAbstract(type.getModifiers()) && !found.contains(type)) {
                    found.add(type);
                }
            }
        }
        found.sort((a, b) -> a.getName().compareTo(b.getName()));
        return found;
    }

    /**
     * The server's certificate for its host names: made once and kept in a key store next to the
     * trust store the JVM was told to use, which gets the certificate as its one trusted entry.
     */
    static synchronized HeldCertificate certificate() throws Exception {
        File trustStore = new File(System.getProperty("javax.net.ssl.trustStore", "target/backend/truststore.p12"));
        File keyStore = new File(trustStore.getParentFile(), "backend-key.p12");
        if (keyStore.isFile() && trustStore.isFile()) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream input = new FileInputStream(keyStore)) {
                keys.load(input, PASSWORD);
            }
            X509Certificate certificate = (X509Certificate) keys.getCertificate("backend");
            PrivateKey key = (PrivateKey) keys.getKey("backend", PASSWORD);
            if (certificate != null && key != null && certificate.getNotAfter().getTime() > System.currentTimeMillis()) {
                return new HeldCertificate(new KeyPair(certificate.getPublicKey(), key), certificate);
            }
        }
        HeldCertificate.Builder builder = new HeldCertificate.Builder()
                .commonName(HOSTS[0])
                .duration(3650L * 24 * 60 * 60 * 1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        for (String host : HOSTS) builder.addSubjectAlternativeName(host);
        HeldCertificate held = builder.build();
        trustStore.getParentFile().mkdirs();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("backend", held.keyPair().getPrivate(), PASSWORD,
                new java.security.cert.Certificate[] {held.certificate()});
        try (OutputStream output = new FileOutputStream(keyStore)) {
            keys.store(output, PASSWORD);
        }
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("backend", held.certificate());
        try (OutputStream output = new FileOutputStream(trustStore)) {
            trusted.store(output, PASSWORD);
        }
        return held;
    }
}
