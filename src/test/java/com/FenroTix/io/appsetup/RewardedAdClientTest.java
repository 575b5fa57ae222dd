/*
 * Runs RewardedAdClient against a MockWebServer that answers each call with a queued response.
 * Each helper starts one client call and steps the main looper until the callback has set its
 * result and error pair. The checks then read the request the server recorded, the value passed
 * back, or the ApiError code. RewardStatusChecker, which pairs ad status, reward status and
 * amount, is checked directly without the server.
 */
package com.FenroTix.io.appsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the rewarded-ad client takes from the backend: the echoes it checks, the reward rules of a
 * completion, the envelope, and the retries of a rewarded completion. The server here answers
 * what each case needs, wrong answers included.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedAdClientTest {
    private final MockWebServer server = new MockWebServer();
    private RewardedAdClient client;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The trailing slash of the server URL is stripped from the base URL, the tenant is 7, and
        // the token carries spaces that the Authorization header shows trimmed.
        client = new RewardedAdClient(new HostConfigStore.NativeHostConfig(
                "install-1", server.url("/app-api").toString().replaceAll("/$", ""), 7), " token-1 ");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Wraps data in a success envelope with code 0.
     */
    private void answer(String data) {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":" + data + "}"));
    }

    /** Runs the main looper, moving its clock, until the client called back. */
    private Object[] await(AtomicReference<Object[]> outcome) throws InterruptedException {
        // At most 500 steps of 50 ms looper time with a short real sleep; returns null if the
        // callback never ran.
        for (int i = 0; i < 500 && outcome.get() == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        return outcome.get();
    }

    private Object[] create(String placementCode) throws InterruptedException {
        AtomicReference<Object[]> outcome = new AtomicReference<>();
        client.createAttempt(placementCode, "DAILY", "", (result, error) -> outcome.set(new Object[]{result, error}));
        return await(outcome);
    }

    private Object[] complete(String status) throws InterruptedException {
        AtomicReference<Object[]> outcome = new AtomicReference<>();
        client.complete("req-1", status, null, null, (result, error) -> outcome.set(new Object[]{result, error}));
        return await(outcome);
    }

    private static String code(Object[] outcome) {
        // The error code, or null when the call succeeded.
        return outcome[1] == null ? null : ((RewardedAdClient.ApiError) outcome[1]).code;
    }

    @Test
    public void aCreatedAttemptMustEchoThePlacementAndCarryAUsableId() throws Exception {
        answer("{\"requestId\":\"att-1\",\"placementCode\":\"SIGN_IN\"}");
        // The returned value is the requestId, accepted because the placementCode echoes SIGN_IN.
        assertEquals("att-1", create("SIGN_IN")[0]);
        RecordedRequest sent = server.takeRequest();
        assertEquals("/app-api/app/rewarded-ad/attempts", sent.getPath());
        assertEquals("Bearer token-1", sent.getHeader("Authorization"));
        assertEquals("7", sent.getHeader("tenant-id"));
        assertEquals("install-1", sent.getHeader("X-App-Install-Id"));
        // The body does not name the calling module.
        assertFalse(JSON.parseObject(sent.getBody().readUtf8()).containsKey("moduleAppId"));

        answer("{\"requestId\":\"att-2\",\"placementCode\":\"OTHER\"}");
        // A different echoed placement, or an id containing a space and a slash, makes the answer
        // invalid.
        assertEquals("INVALID_CREATE_RESPONSE", code(create("SIGN_IN")));
        answer("{\"requestId\":\"att 3/x\",\"placementCode\":\"SIGN_IN\"}");
        assertEquals("INVALID_CREATE_RESPONSE", code(create("SIGN_IN")));
    }

    @Test
    public void aCompletionCountsOnlyWhenItAnswersThisRequestWithAnAmount() throws Exception {
        answer("{\"requestId\":\"req-1\",\"adStatus\":\"REWARDED\",\"rewardStatus\":\"GRANTED\",\"actualRewardAmount\":20}");
        RewardedAdClient.CompleteResult granted = (RewardedAdClient.CompleteResult) complete("REWARDED")[0];
        assertEquals(20, granted.actualRewardAmount);
        // The null arguments of complete leave the body holding only the result.
        assertEquals("{\"result\":\"REWARDED\"}", server.takeRequest().getBody().readUtf8());

        answer("{\"requestId\":\"req-2\",\"adStatus\":\"REWARDED\",\"rewardStatus\":\"GRANTED\",\"actualRewardAmount\":20}");
        // A requestId other than req-1 makes the answer invalid although its statuses and amount
        // pair up.
        assertEquals("INVALID_COMPLETE_RESPONSE", code(complete("CLOSED_NO_REWARD")));
        answer("{\"requestId\":\"req-1\",\"adStatus\":\"CLOSED_NO_REWARD\",\"rewardStatus\":\"NOT_APPLICABLE\"}");
        // Without actualRewardAmount the answer is refused, even for a status pair that grants
        // nothing.
        assertEquals("INVALID_COMPLETE_RESPONSE", code(complete("CLOSED_NO_REWARD")));
    }

    @Test
    public void theEnvelopeMustBeCodeZeroWithAnObject() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":1001,\"msg\":\"任务已过期\",\"data\":null}"));
        Object[] rejected = complete("CLOSED_NO_REWARD");
        // A nonzero code is rejected, and its msg becomes the error message.
        assertEquals("API_REJECTED", code(rejected));
        assertEquals("任务已过期", ((RewardedAdClient.ApiError) rejected[1]).message);
        // data must be an object; an array is rejected.
        answer("[]");
        assertEquals("API_REJECTED", code(complete("CLOSED_NO_REWARD")));
        server.enqueue(new MockResponse().setResponseCode(503));
        // An HTTP error maps to HTTP_ plus the status, and three calls made three requests, so
        // none of these results was retried.
        assertEquals("HTTP_503", code(complete("CLOSED_NO_REWARD")));
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void onlyARewardedCompletionIsSentAgainAfterAFailureAndAtMostThreeTimes() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(502));
        server.enqueue(new MockResponse().setResponseCode(502));
        answer("{\"requestId\":\"req-1\",\"adStatus\":\"REWARDED\",\"rewardStatus\":\"PENDING\",\"actualRewardAmount\":0}");
        // Two 502 answers are retried and the third request succeeds, so a pending reward comes
        // back with no error after three requests.
        Object[] third = complete("REWARDED");
        assertNull(third[1]);
        assertEquals("PENDING", ((RewardedAdClient.CompleteResult) third[0]).rewardStatus);
        assertEquals(3, server.getRequestCount());

        // Four failures are queued: the REWARDED completion uses three and gives up with the last
        // error at count 6; PLAY_FAILED is sent once, takes the fourth and fails at count 7.
        for (int i = 0; i < 4; i++) server.enqueue(new MockResponse().setResponseCode(502));
        assertEquals("HTTP_502", code(complete("REWARDED")));
        assertEquals(6, server.getRequestCount());
        assertEquals("HTTP_502", code(complete("PLAY_FAILED")));
        assertEquals(7, server.getRequestCount());
    }

    @Test
    public void theRewardRulesTieTheGrantToTheAdAndTheAmountToTheGrant() {
        // GRANTED passes only with REWARDED in these cases and fails with -1; PENDING passes with
        // 0 but not 5; NOT_APPLICABLE passes with LOAD_FAILED but not with SHOWN; the unknown
        // status DONE fails.
        assertTrue(RewardStatusChecker.isValidReward("r1", "r1", "REWARDED", "GRANTED", 20));
        assertTrue(RewardStatusChecker.isValidReward("r1", "r1", "REWARDED", "PENDING", 0));
        assertTrue(RewardStatusChecker.isValidReward("r1", "r1", "LOAD_FAILED", "NOT_APPLICABLE", 0));
        assertFalse(RewardStatusChecker.isValidReward("r1", "r1", "REWARDED", "PENDING", 5));
        assertFalse(RewardStatusChecker.isValidReward("r1", "r1", "CLOSED_NO_REWARD", "GRANTED", 0));
        assertFalse(RewardStatusChecker.isValidReward("r1", "r1", "REWARDED", "GRANTED", -1));
        assertFalse(RewardStatusChecker.isValidReward("r1", "r1", "SHOWN", "NOT_APPLICABLE", 0));
        assertFalse(RewardStatusChecker.isValidReward("r1", "r1", "REWARDED", "DONE", 0));
    }
}
