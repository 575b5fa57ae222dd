package com.FenroTix.io.zysh;

/**
 * Waits for one valid OAID. The fetcher is asked with stage 0, 1, 2 ...; a retryable answer (an
 * empty id or an error) is asked again after the retry delay, a valid id or an unsupported device
 * ends the wait at once, and the timeout ends it with "". The callback runs at most once, and
 * never after cancel().
 */
public final class OaidAwaiter {

    public interface Cancelable {
        void cancel();
    }

    public interface StringCallback {
        void onOaid(String oaid);
    }

    public interface ResultCallback {
        void onResult(OaidResult result);
    }

    /** Asks the device for its OAID once; stage counts the attempts of one wait. */
    public interface Fetcher {
        void fetch(int stage, ResultCallback callback);
    }

    /** Runs the task after the delay; the returned handle drops it if it has not run yet. */
    public interface Scheduler {
        Cancelable schedule(long delayMillis, Runnable task);
    }

    public enum Classification {
        VALID,
        RETRYABLE_EMPTY,
        UNSUPPORTED,
        ERROR
    }

    public static final class OaidResult {
        public final Classification classification;
        /** The id for VALID, "" otherwise. */
        public final String value;

        public OaidResult(Classification classification, String value) {
            this.classification = classification;
            this.value = value;
        }

        public static OaidResult valid(String oaid) {
            return new OaidResult(Classification.VALID, oaid);
        }

        public static OaidResult retryableEmpty() {
            return new OaidResult(Classification.RETRYABLE_EMPTY, "");
        }

        public static OaidResult unsupported() {
            return new OaidResult(Classification.UNSUPPORTED, "");
        }

        public static OaidResult error() {
            return new OaidResult(Classification.ERROR, "");
        }
    }

    public final Fetcher fetcher;
    public final Scheduler scheduler;

    public OaidAwaiter(Fetcher fetcher, Scheduler scheduler) {
        this.fetcher = fetcher;
        this.scheduler = scheduler;
    }

    public Cancelable requestWithCallback(long timeoutMillis, long retryDelayMillis, StringCallback callback) {
        Wait wait = new Wait(retryDelayMillis, callback);
        wait.timeout = scheduler.schedule(timeoutMillis, () -> wait.finish(""));
        wait.fetch(0);
        return wait::cancel;
    }

    /** One request; done is set once, by the first of answer, timeout and cancel. */
    final class Wait {
        final long retryDelayMillis;
        final StringCallback callback;
        boolean done;
        Cancelable timeout;
        Cancelable retry;

        Wait(long retryDelayMillis, StringCallback callback) {
            this.retryDelayMillis = retryDelayMillis;
            this.callback = callback;
        }

        void fetch(int stage) {
            fetcher.fetch(stage, result -> onResult(stage, result));
        }

        void onResult(int stage, OaidResult result) {
            synchronized (this) {
                if (done) return;
            }
            if (result.classification == Classification.VALID) {
                finish(result.value);
            } else if (result.classification == Classification.UNSUPPORTED) {
                finish("");
            } else {
                Cancelable next = scheduler.schedule(retryDelayMillis, () -> {
                    synchronized (this) {
                        if (done) return;
                    }
                    fetch(stage + 1);
                });
                synchronized (this) {
                    retry = next;
                }
            }
        }

        void finish(String oaid) {
            if (end()) callback.onOaid(oaid);
        }

        void cancel() {
            end();
        }

        /** True for the call that ended the wait; the pending timeout and retry are dropped. */
        boolean end() {
            Cancelable pendingTimeout;
            Cancelable pendingRetry;
            synchronized (this) {
                if (done) return false;
                done = true;
                pendingTimeout = timeout;
                pendingRetry = retry;
            }
            if (pendingTimeout != null) pendingTimeout.cancel();
            if (pendingRetry != null) pendingRetry.cancel();
            return true;
        }
    }
}
