/*
 * Exposes AdError's four-string constructor for errors raised locally, such as the splash timeout.
 */
package app.ads;

import com.anythink.core.api.AdError;

public class CustomAdError extends AdError {

    public CustomAdError(String code, String desc, String platformCode, String platformMessage){
        super(code, desc, platformCode, platformMessage);
    }
}
