/*
 * Sends reports to the Turbo server as JSON POST bodies. postPlacement builds the usual body of
 * placement id, app id and device id and hands it to postJson. postJson turns the map into a
 * string on the calling thread and queues the send on the shared worker. readStream drains a
 * stream into a UTF-8 string.
 */
package turbo.ads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Fire-and-forget reports to the Turbo server. Posts run in order on one background thread, so
 * the callers on the main thread never wait; a failed post is logged and dropped.
 */
public abstract class HttpUtil {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void postJson(final String url, final Map body) {
        // The JSON text is built before the task is queued, so the body map's current contents are
        // what gets sent, and later changes to the map do not reach the post.
        final String json = new JSONObject(body).toString();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    // These timeouts bound each post, so a stalled server holds up the posts
                    // queued behind it by about 3 s to connect plus 5 s to read, not indefinitely.
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(5000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(json.getBytes(StandardCharsets.UTF_8));
                    }
                    // getResponseCode completes the request and waits for the status. Any code but
                    // 200, other 2xx codes included, is only logged, never retried.
                    int code = conn.getResponseCode();
                    if (code != 200) {
                        Logger.logMessage("post " + url + " answered " + code);
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    Logger.logMessage("post " + url + " failed: " + e);
                }
            }
        });
    }

    public static void postPlacement(String url, String placementId) {
        Map<String, Object> body = new HashMap<>();
        body.put("placementId", placementId);
        // The app id stays empty until SdkInitializer.initCustomControllers sets it, so reports
        // sent earlier carry an empty appid.
        body.put("appid", DeviceInfo.getInstance().getAppId());
        body.put("deviceId", DeviceInfo.getInstance().getDeviceId());
        postJson(url, body);
    }

    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // read returns -1 at end of stream; each pass appends up to 4096 bytes.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // The stream is closed here, so the caller passes ownership of it and must not read it
        // afterwards.
        in.close();
        return out.toString("UTF-8");
    }
}
