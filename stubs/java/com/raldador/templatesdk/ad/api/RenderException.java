/*
 * Stand-in for the template SDK's render failure.
 */
package com.raldador.templatesdk.ad.api;

public class RenderException extends Exception {
    public RenderException(String message, Throwable cause) {
        super(message, cause);
    }
}
