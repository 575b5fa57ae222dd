/*
 * Stand-in for the template SDK's server environment; 0 is production, any other code is test.
 */
package com.raldador.templatesdk.env;

public enum Environment {
    PRODUCTION, TEST;

    public static Environment fromCode(int code) {
        return code == 0 ? PRODUCTION : TEST;
    }
}
