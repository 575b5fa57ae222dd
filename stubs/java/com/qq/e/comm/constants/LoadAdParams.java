/*
 * Stand-in for the Tencent ad SDK's (com.qq.e) extra parameters of a load request.
 */
package com.qq.e.comm.constants;

import java.util.Map;

public class LoadAdParams {
    Map<String, String> devExtra;

    public void setDevExtra(Map<String, String> devExtra) {
        this.devExtra = devExtra;
    }
}
