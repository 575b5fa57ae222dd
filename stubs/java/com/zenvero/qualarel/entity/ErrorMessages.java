/*
 * Stand-in for the Qualarel ad SDK's error texts by code.
 */
package com.zenvero.qualarel.entity;

import java.util.HashMap;
import java.util.Map;

public class ErrorMessages {
    public static final Map<Integer, String> messages = new HashMap<>();

    static {
        messages.put(60001, "广告数据无效");
        messages.put(70001, "广告容器为空");
        messages.put(70002, "广告已过期");
        messages.put(70003, "信息流广告不能以弹窗展示");
        messages.put(70004, "广告容器过小，无法曝光");
        messages.put(70005, "广告已销毁");
        messages.put(70006, "广告已展示，不能重复展示");
        messages.put(70008, "激励视频广告只能以弹窗展示");
        messages.put(70009, "Activity 为空或已销毁");
    }
}
