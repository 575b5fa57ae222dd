/*
 * Wraps an SDK AdError so app callbacks read its code, platform message and text through this one
 * type.
 */
package app.ads;

import com.anythink.core.api.AdError;

public class AdErrorWrapper {

    public AdError error;

    public AdErrorWrapper(AdError adError){
        this.error = adError;
    }

    public String getErrorCode(){
        return error.getCode();
    }

    public String getPlatformMessage(){
       return error.getPlatformMSG();
    }

    @Override
    public String toString(){
        return error.toString();
    }
}
