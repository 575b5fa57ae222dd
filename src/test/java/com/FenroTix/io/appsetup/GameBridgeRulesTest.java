/*
 * Unit checks on the parsers and validators behind the game page. BridgeEntry.parseEntry turns an
 * entry-config answer into a normalized URL and origin, or null when any rule fails.
 * InputValidators decides which page requests, key pairs, base URLs, ids and single-line values
 * pass. The answers come from a format template, so each refused case differs from an accepted
 * entry in a single field.
 */
package com.FenroTix.io.appsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the game page rests on: the entry-config answer and the page's request shapes. */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeRulesTest {
    /**
     * The first %s is the h5Url inside quotes. The second is raw JSON for launchEndpoint, so
     * passing null gives JSON null and passing a quoted string gives a string value.
     */
    private static final String ENTRY = "{\"entryCode\":\"SUPER_COMPUTE\",\"sceneCode\":\"ENERGY_HOME\",\"action\":{\"type\":\"H5\","
            + "\"bridgeEnabled\":true,\"h5Url\":\"%s\",\"bridge\":{\"gameId\":\"supercomputing\",\"transport\":\"java-rest\","
            + "\"launchEndpoint\":%s,\"webSocketUrl\":null}}}";

    private static String answer(String code, String... entries) {
        // The code goes in unquoted, so "0" makes a number and "\"0\"" makes a string. The entries
        // are joined into the data array.
        return "{\"code\":" + code + ",\"data\":[" + String.join(",", entries) + "]}";
    }

    private static String entry(String url) {
        return String.format(ENTRY, url, "null");
    }

    private static BridgeEntry parse(String body) {
        return BridgeEntry.parseEntry(body, "SUPER_COMPUTE", "ENERGY_HOME");
    }

    @Test
    public void entryConfigNeedsCodeZeroOneMatchingH5EntryAndAPlainHttpsUrl() {
        BridgeEntry entry = parse(answer("0", entry("https://Game.Host.Example:443/s/index.html")));
        // Normalizing lowercases the host and drops the default port 443, in both the URL and the
        // origin.
        assertEquals("https://game.host.example/s/index.html", entry.url);
        assertEquals("https://game.host.example", entry.origin);
        // A non-default port stays part of the origin: 8443 here.
        assertEquals("https://game.host.example:8443", parse(answer("0", entry("https://game.host.example:8443/i.html"))).origin);

        // The code must be the number 0. A string "0" and 0.0 are both refused.
        assertNull(parse(answer("\"0\"", entry("https://game.host.example/i.html"))));
        assertNull(parse(answer("0.0", entry("https://game.host.example/i.html"))));
        // Two matching entries are refused, so exactly one entry may match.
        assertNull(parse(answer("0", entry("https://game.host.example/i.html"), entry("https://game.host.example/j.html"))));
        assertNull(BridgeEntry.parseEntry(answer("0", entry("https://game.host.example/i.html")), "SUPER_COMPUTE", "OTHER_SCENE"));
        // Each of the following lines breaks one rule: plain http, a query string, user info, a
        // non-null launchEndpoint, another transport, and bridgeEnabled as a string.
        assertNull(parse(answer("0", entry("http://game.host.example/i.html"))));
        assertNull(parse(answer("0", entry("https://game.host.example/i.html?x=1"))));
        assertNull(parse(answer("0", entry("https://u@game.host.example/i.html"))));
        assertNull(parse(answer("0", String.format(ENTRY, "https://game.host.example/i.html", "\"/launch\""))));
        assertNull(parse(answer("0", entry("https://game.host.example/i.html").replace("java-rest", "socket"))));
        // The template holds the text true only in bridgeEnabled, so this replace quotes just that
        // flag.
        assertNull(parse(answer("0", entry("https://game.host.example/i.html").replace("true", "\"true\""))));
        assertNull(parse("not json"));
    }

    @Test
    public void energyRequestsAreGetOrPostUnderEnergyWithPlainValues() {
        Map<String, Object> query = new HashMap<>();
        query.put("seat", "A1");
        // An integer query value counts as plain, alongside strings.
        query.put("page", 2);
        assertTrue(InputValidators.isValidEnergyRequest("GET", "/energy/round", query, null));
        assertTrue(InputValidators.isValidEnergyRequest("POST", "/energy/round", null, Collections.emptyMap()));

        assertFalse(InputValidators.isValidEnergyRequest("PUT", "/energy/round", null, Collections.emptyMap()));
        // The path must name something after the energy prefix.
        assertFalse(InputValidators.isValidEnergyRequest("GET", "/energy/", null, null));
        assertFalse(InputValidators.isValidEnergyRequest("GET", "/energy/a/../b", null, null));
        assertFalse(InputValidators.isValidEnergyRequest("GET", "/energy/a?b=1", null, null));
        assertFalse(InputValidators.isValidEnergyRequest("GET", "/energy/a#b", null, null));
        assertFalse(InputValidators.isValidEnergyRequest("GET", "/energy/a\\b", null, null));
        // These two lines show that GET must carry no body and POST must carry a body map, even an
        // empty one.
        assertFalse(InputValidators.isValidEnergyRequest("GET", "/energy/round", null, Collections.emptyMap()));
        assertFalse(InputValidators.isValidEnergyRequest("POST", "/energy/round", null, null));
        assertFalse(InputValidators.isValidEnergyRequest("GET", "/energy/round",
                Collections.singletonMap("q", new String(new char[513]).replace('\0', 'x')), null));
        assertFalse(InputValidators.isValidEnergyRequest("POST", "/energy/round", null,
                Collections.singletonMap("nested", Collections.emptyMap())));
        assertFalse(InputValidators.isValidEnergyRequest("POST", "/energy/round", null,
                Collections.singletonMap("n", Double.NaN)));
    }

    @Test
    public void openRequestsSessionsAndBasesHaveStrictShapes() {
        assertTrue(InputValidators.isUpperCaseKeyPair("SUPER_COMPUTE", "ENERGY_HOME"));
        assertFalse(InputValidators.isUpperCaseKeyPair("super", "ENERGY_HOME"));
        // The scene key may not start with an underscore, and the next line refuses a non-string
        // value.
        assertFalse(InputValidators.isUpperCaseKeyPair("A", "_SCENE"));
        assertFalse(InputValidators.isUpperCaseKeyPair("A", 1));

        // A trailing slash on the candidate still matches, and the configured form without the
        // slash is returned; a different path returns null.
        assertEquals("https://api.host.example/app-api",
                InputValidators.matchHttpsOrigin("https://api.host.example/app-api/", "https://api.host.example/app-api"));
        assertNull(InputValidators.matchHttpsOrigin("https://api.host.example/other-api", "https://api.host.example/app-api"));

        assertTrue(InputValidators.isUuid("0f8fad5b-d9cb-469f-a165-70867728950e"));
        assertFalse(InputValidators.isUuid("0f8fad5b"));
        // A value with a line break, which could start a new header line, is refused, and so is an
        // empty value.
        assertFalse(InputValidators.isSafeSingleLine("token\nX-Other: 1"));
        assertFalse(InputValidators.isSafeSingleLine(""));
        assertTrue(InputValidators.isDifferent("a", "b"));
        assertFalse(InputValidators.isDifferent(null, ""));
    }
}
