package com.FenroTix.io.appsetup;

import java.util.concurrent.atomic.AtomicBoolean;

/** Atomic one-shot guard: only the first call of any of its methods succeeds. */
public final class OneShotGuard {
    /**
     * All three methods share this one flag, so after any one succeeds, every later call to any of
     * them returns false.
     */
    public final AtomicBoolean claimed = new AtomicBoolean(false);
    public boolean tryStart() { return claimed.compareAndSet(false, true); }
    public boolean tryComplete() { return claimed.compareAndSet(false, true); }
    public boolean tryCancel() { return claimed.compareAndSet(false, true); }
}
