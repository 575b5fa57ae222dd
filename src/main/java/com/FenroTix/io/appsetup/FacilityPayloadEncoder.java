/*
 * Validates a request id and an optional JSON payload, and returns the id alone, a URL-encoded
 * payload, or null to reject. A null or empty payload returns the id unchanged once the id matches
 * requestIdPattern. A non-empty payload must fit in 512 UTF-8 bytes and hold exactly v, requestId
 * and facilityTypeCode. It must also equal the canonical string rebuilt from those values, so key
 * order and whitespace must match.
 */
package com.FenroTix.io.appsetup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public abstract class FacilityPayloadEncoder
{
    public static final Pattern requestIdPattern = Pattern.compile("^[A-Za-z0-9._:-]{1,64}$");
    public static final Pattern facilityTypePattern = Pattern.compile("^[A-Z][A-Z0-9_]{0,63}$");

    public static String encodePayload(String payloadJson, String requestId)
    {
        if (requestId == null || !requestIdPattern.matcher(requestId).matches())
        {
            return null;
        }
        if (payloadJson == null || payloadJson.isEmpty())
        {
            return requestId;
        }
        // Counted in UTF-8 bytes, not chars: 300 characters that each take two bytes make 600
        // bytes and are rejected.
        int length = payloadJson.getBytes(StandardCharsets.UTF_8).length;
        if (length > 512)
        {
            return null;
        }
        try
        {
            JSONObject object = JSON.parseObject(payloadJson);
            if (object != null && object.size() == 3 && object.containsKey("v") && object.containsKey("requestId") && object.containsKey("facilityTypeCode"))
            {
                Object version = object.get("v");
                String embeddedRequest = object.getString("requestId");
                String facilityType = object.getString("facilityTypeCode");
                // A v of 1.5 passes intValue() == 1 here but then fails the canonical comparison,
                // which expects the literal 1.
                if ((version instanceof Number) && ((Number)version).intValue() == 1 && requestId.equals(embeddedRequest) && facilityType != null && facilityTypePattern.matcher(facilityType).matches())
                {
                    // Only the exact canonical form is accepted.
                    String canonical = "{\"v\":1,\"requestId\":\"" + requestId + "\",\"facilityTypeCode\":\"" + facilityType + "\"}";
                    if (!canonical.equals(payloadJson))
                    {
                        return null;
                    }
                    // Form encoding turns quotes into %22 and braces into %7B and %7D.
                    return URLEncoder.encode(canonical, StandardCharsets.UTF_8.name());
                }
            }
        }
        catch (UnsupportedEncodingException ex)
        {
            throw new IllegalStateException("UTF-8 is unavailable", ex);
        }
        catch (RuntimeException ex)
        {
            // Malformed untrusted payloads are rejected without exposing the value.
        }
        return null;
    }
}
