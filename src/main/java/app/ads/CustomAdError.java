package app.ads;

import com.anythink.core.api.AdError;

/**
 * Lets code here build its own AdError, such as the splash timeout error.
 */
public class CustomAdError extends AdError {

    public CustomAdError(String platformCode, String platformMessage, String code, String message){
        super(platformCode, platformMessage, code, message);
    }
}
