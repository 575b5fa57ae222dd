/*
 * Stand-in for the SSP SDK's wait for a signal with a time limit: start() hands a ReadyCallback to
 * the setter; whichever comes first on the main thread, the callback's onReady (runs onSignal) or
 * the time limit (runs onTimeout), runs once and the other is dropped.
 */
package com.seldenix.ssp.ad.core.internal;

import java.util.function.Consumer;

public final class ReadyWaiter {
    public interface ReadyCallback {
        void onReady();
    }

    private final Consumer<ReadyCallback> setter;
    private final Runnable onSignal;
    private final long timeoutMillis;
    private final Runnable onTimeout;
    private boolean done;

    public ReadyWaiter(Consumer<ReadyCallback> setter, Runnable onSignal, long timeoutMillis, Runnable onTimeout) {
        this.setter = setter;
        this.onSignal = onSignal;
        this.timeoutMillis = timeoutMillis;
        this.onTimeout = onTimeout;
    }

    public void start() {
        Runnable timeout = () -> finish(onTimeout);
        setter.accept(() -> TaskDispatcher.getInstance().post(() -> {
            TaskDispatcher.getInstance().cancel(timeout);
            finish(onSignal);
        }));
        TaskDispatcher.getInstance().postDelayed(timeout, timeoutMillis);
    }

    private void finish(Runnable action) {
        if (!done) {
            done = true;
            action.run();
        }
    }
}
