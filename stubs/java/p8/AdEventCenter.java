/*
 * Stand-in for the Qualarel ad SDK's register of the ads on show.
 */
package p8;

import java.util.ArrayList;
import java.util.List;

import t8.AdEventListener;

public class AdEventCenter {
    public static final AdEventCenter instance = new AdEventCenter();

    final List<AdEventListenerWrapper> listeners = new ArrayList<>();

    public synchronized void register(AdEventListenerWrapper wrapper) {
        if (!listeners.contains(wrapper)) listeners.add(wrapper);
    }

    public synchronized void unregister(AdEventListenerWrapper wrapper) {
        listeners.remove(wrapper);
    }

    /** Wrappers of the same ad are equal, so a new wrapper unregisters the one registered before. */
    public static class AdEventListenerWrapper {
        public final AdEventListener listener;

        public AdEventListenerWrapper(AdEventListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof AdEventListenerWrapper && ((AdEventListenerWrapper) o).listener == listener;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(listener);
        }
    }
}
