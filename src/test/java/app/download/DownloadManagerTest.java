/*
 * Tests DownloadManager's queue against a MockWebServer. The dispatcher holds /a, /b and /c until
 * their latches open and sends /big slowly, so each test decides when each download ends. The
 * tests check that two downloads run at once and that a waiting one starts when a slot frees. They
 * also check what cancelling a waiting or a running download does to the status sequence, the
 * queues, the storage and the files. Status changes reach the listeners only when await idles the
 * main looper.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dcloud.android.downloader.domain.DownloadInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import downloadconfig.DownloadConfig;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private final MockWebServer server = new MockWebServer();
    /** Each path is answered only once its gate opens, so a download runs until the test lets it end. */
    private final Map<String, CountDownLatch> gates = new ConcurrentHashMap<>();
    private final List<String> statuses = new ArrayList<>();
    private Context context;
    private DownloadManager manager;

    @Before
    public void setUp() throws Exception {
        // One latch per gated path, each opened once; a request for any other path except /big
        // would find no latch.
        for (String name : new String[] {"a", "b", "c"}) {
            gates.put("/" + name, new CountDownLatch(1));
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().equals("/big")) {
                    // 1 MiB of zero bytes sent 8192 bytes per 100 ms is 128 chunks, about 12.8 s,
                    // long enough to cancel the download partway through.
                    return new MockResponse().setBody(new Buffer().write(new byte[1 << 20])).throttleBody(8192, 100, TimeUnit.MILLISECONDS);
                }
                // The dispatcher thread blocks here until the test opens the path's latch, for at
                // most 20 s, and then serves "served /path".
                gates.get(request.getPath()).await(20, TimeUnit.SECONDS);
                return new MockResponse().setBody("served " + request.getPath());
            }
        });
        server.start();
        context = RuntimeEnvironment.getApplication();
        // Cleared so getInstance builds a new manager with this test's config instead of reusing
        // one from an earlier test.
        DownloadManager.instance = null;
        manager = (DownloadManager) DownloadManager.getInstance(context, new DownloadConfig());
    }

    @After
    public void tearDown() throws Exception {
        // Opens every latch so blocked dispatcher threads return before the server shuts down.
        gates.values().forEach(CountDownLatch::countDown);
        server.shutdown();
    }

    @Test
    public void runsTwoAtATimeAndStartsTheWaitingOneWhenOneFinishes() throws Exception {
        DownloadInfo a = enqueue("a");
        DownloadInfo b = enqueue("b");
        DownloadInfo c = enqueue("c");
        // Three downloads are queued, but only two requests reach the server, so the third stays
        // waiting.
        await(() -> server.getRequestCount() == 2);
        assertEquals(DownloadInfo.STATUS_WAIT, c.getStatus());

        gates.get("/b").countDown();
        // Finishing b frees a slot, and the third request to arrive must be c's.
        await(() -> b.getStatus() == DownloadInfo.STATUS_COMPLETED && server.getRequestCount() == 3);
        assertEquals("/c", lastRequestPath());
        assertEquals(DownloadInfo.STATUS_DOWNLOADING, a.getStatus());

        gates.get("/a").countDown();
        gates.get("/c").countDown();
        await(() -> a.getStatus() == DownloadInfo.STATUS_COMPLETED && c.getStatus() == DownloadInfo.STATUS_COMPLETED);
        // c's listener must see exactly these four status values, in this order.
        assertEquals(Arrays.asList("c:3", "c:1", "c:2", "c:5"), statusesOf("c"));
        for (DownloadInfo info : Arrays.asList(a, b, c)) {
            // Each file must hold the body served for its own name, so no two downloads' contents
            // are mixed.
            String served = "served /" + new File(info.getPath()).getName();
            assertEquals(served, new String(Files.readAllBytes(new File(info.getPath()).toPath()), StandardCharsets.UTF_8));
        }
        assertTrue(manager.running.isEmpty());
        assertTrue(manager.pending.isEmpty());
    }

    @Test
    public void cancellingAWaitingDownloadRemovesItAndItNeverStarts() throws Exception {
        DownloadInfo a = enqueue("a");
        DownloadInfo b = enqueue("b");
        DownloadInfo c = enqueue("c");
        // Cancelling c while it waits gives only its queued status and then 7, and removes it from
        // pending and from storage.
        manager.cancel(c);

        assertEquals(Arrays.asList("c:3", "c:7"), statusesOf("c"));
        assertFalse(manager.pending.contains(c));
        for (Object stored : manager.storage.findAll()) {
            assertFalse(c.getId().equals(((DownloadInfo) stored).getId()));
        }

        gates.get("/a").countDown();
        gates.get("/b").countDown();
        await(() -> a.getStatus() == DownloadInfo.STATUS_COMPLETED && b.getStatus() == DownloadInfo.STATUS_COMPLETED);
        // Gives a wrongly started c time to reach the server before the requests are counted.
        Thread.sleep(200);
        assertEquals(2, server.getRequestCount());
        assertEquals(DownloadInfo.STATUS_REMOVED, c.getStatus());
        assertFalse(new File(c.getPath()).exists());
        assertTrue(manager.running.isEmpty());
    }

    @Test
    public void cancellingARunningDownloadStopsItsTransferAndStartsTheWaitingOne() throws Exception {
        // big takes one slot and b takes the other, blocking on its latch, so a has to wait.
        DownloadInfo big = enqueue("big");
        enqueue("b");
        DownloadInfo a = enqueue("a");
        File file = new File(big.getPath());
        // A non-empty file shows that big's transfer has begun.
        await(() -> file.length() > 0);
        assertEquals(DownloadInfo.STATUS_WAIT, a.getStatus());
        manager.cancel(big);
        // Both threads are taken (b waits for its gate), so a runs only once big's transfer stops.
        gates.get("/a").countDown();
        await(() -> a.getStatus() == DownloadInfo.STATUS_COMPLETED);
        // The cancelled download's partly written file must be deleted.
        assertFalse(file.exists());
    }

    private DownloadInfo enqueue(String name) {
        DownloadInfo info = new DownloadInfo(server.url("/" + name).toString(),
                new File(context.getFilesDir(), "downloads/" + name).getPath());
        info.setStatusListener(changed -> statuses.add(name + ":" + changed.getStatus()));
        manager.enqueue(info);
        return info;
    }

    private List<String> statusesOf(String name) {
        List<String> of = new ArrayList<>();
        for (String status : statuses) {
            if (status.startsWith(name + ":")) {
                of.add(status);
            }
        }
        return of;
    }

    private String lastRequestPath() throws InterruptedException {
        String path = null;
        // takeRequest with no timeout returns null once the recorded queue is empty, so path ends
        // as the last request received.
        for (RecordedRequest request; (request = server.takeRequest(0, TimeUnit.SECONDS)) != null; ) {
            path = request.getPath();
        }
        return path;
    }

    /** Runs the main looper, where the tasks post their status changes, until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Fails after 20 s. Each round sleeps 10 ms and then idles the main looper, so status
        // changes are delivered on the test thread.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
