/*
 * Stand-in for the mediation SDK's (com.anythink) constants: the currencies a bid price is given in.
 */
package com.anythink.core.api;

public class ATAdConst {
    public enum CURRENCY {
        USD, RMB, RMB_CENT
    }
}
