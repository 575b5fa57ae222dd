/*
 * Checks how OaidAwaiter waits for an OAID answer on a manual clock. Each awaiter gets a fetcher
 * that records the stage it is asked for and answers from a fixed list. It also gets a scheduler
 * that files delayed tasks in a sorted map instead of running them. advance plays those tasks in
 * due order, so retries, the timeout and cancel can be followed to the millisecond. Tasks left in
 * the map show whether the awaiter cancelled its timers.
 */
package com.FenroTix.io.zysh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.FenroTix.io.zysh.OaidAwaiter.OaidResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/** The OAID wait: retries, early ends, timeout and cancel. */
public class OaidAwaiterTest {
    /**
     * Stage numbers the fetcher was asked for, in call order.
     */
    private final List<Integer> stages = new ArrayList<>();
    /**
     * Final answers the awaiter delivered; the timeout and unsupported cases answer an empty
     * string.
     */
    private final List<String> answers = new ArrayList<>();
    /** Scheduled tasks by due time; a manual clock runs them. */
    private final TreeMap<Long, Runnable> tasks = new TreeMap<>();
    /**
     * Manual clock in milliseconds; only advance moves it, and every scheduled delay counts from
     * it.
     */
    private long now;

    private OaidAwaiter awaiter(OaidResult... results) {
        return new OaidAwaiter((stage, callback) -> {
            stages.add(stage);
            // Stages past the end of the list reuse its last result, so a one-element list answers
            // the same way at every retry.
            callback.onResult(results[Math.min(stage, results.length - 1)]);
        }, (delay, task) -> {
            // A task due at a time already taken is pushed one millisecond later, so two tasks due
            // at the same moment both stay in the map.
            long due = now + delay;
            while (tasks.containsKey(due)) due++;
            long key = due;
            tasks.put(key, task);
            // The returned canceler removes exactly this task's key, which is why the possibly
            // bumped key is captured.
            return () -> tasks.remove(key);
        });
    }

    private void advance(long millis) {
        long end = now + millis;
        // The first entry is read again after each run, so a task scheduled by a running task
        // still runs in this call if it falls at or before end.
        for (Map.Entry<Long, Runnable> next = tasks.firstEntry(); next != null && next.getKey() <= end; next = tasks.firstEntry()) {
            tasks.remove(next.getKey());
            // Setting now before the run makes delays scheduled from inside a task count from that
            // task's time, not from the start of advance.
            now = next.getKey();
            next.getValue().run();
        }
        now = end;
    }

    @Test
    public void retryableAnswersAreAskedAgainUntilAValidId() {
        awaiter(OaidResult.retryableEmpty(), OaidResult.error(), OaidResult.valid("oaid-1234567890abcdef"))
            .requestWithCallback(7_000, 300, answers::add);
        advance(1_000);
        // With a 300 ms gap, the stages are asked at 0, 300 and 600 ms, inside the 1 000 ms
        // advanced, and the valid third answer ends the wait.
        assertEquals(List.of(0, 1, 2), stages);
        assertEquals(List.of("oaid-1234567890abcdef"), answers);
        assertTrue(tasks.isEmpty());
    }

    @Test
    public void anUnsupportedDeviceEndsTheWaitAtOnce() {
        awaiter(OaidResult.unsupported()).requestWithCallback(7_000, 300, answers::add);
        // The answer is there before any time passes, so an unsupported result ends the wait
        // synchronously.
        assertEquals(List.of(""), answers);
        advance(10_000);
        assertEquals(List.of(0), stages);
    }

    @Test
    public void theTimeoutAnswersEmptyAndStopsTheRetries() {
        awaiter(OaidResult.retryableEmpty()).requestWithCallback(1_000, 300, answers::add);
        advance(5_000);
        assertEquals(List.of(""), answers);
        // Stages 0 to 3 fall at 0, 300, 600 and 900 ms; the timeout at 1 000 ms answers empty, and
        // the retry due at 1 200 ms is never asked.
        assertEquals(List.of(0, 1, 2, 3), stages);
    }

    @Test
    public void cancelSuppressesTheAnswer() {
        OaidAwaiter.Cancelable wait = awaiter(OaidResult.retryableEmpty(), OaidResult.valid("oaid-1234567890abcdef"))
            .requestWithCallback(7_000, 300, answers::add);
        // Cancel comes after the synchronous, retryable stage 0, so only its pending retry and the
        // timeout are left to remove.
        wait.cancel();
        advance(10_000);
        assertTrue(answers.isEmpty());
        assertEquals(List.of(0), stages);
    }
}
