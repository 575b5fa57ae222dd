package com.raldador.templatesdk.ad.api;

/** Stand-in for the template SDK's render failure. */
public class RenderException extends Exception {
    public RenderException(String message, Throwable cause) {
        super(message, cause);
    }
}
