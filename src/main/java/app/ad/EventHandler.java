package app.ad;

import java.util.Map;

/**
 * Handles a named event with its parameters and returns a result string.
 */
public interface EventHandler {

    /**
     * Registered through AdSdk.setEventHandler; a later registration replaces the earlier one.
     */
    String handle(String eventName, Map params);
}
