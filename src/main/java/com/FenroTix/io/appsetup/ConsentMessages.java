/*
 * Builds the Chinese consent dialog text as an HTML fragment with links to the user agreement and
 * privacy policy, choosing one of two permission descriptions by a single flag.
 */
package com.FenroTix.io.appsetup;

public abstract class ConsentMessages {
    public static String buildConsentMessage(boolean publicCameraPermissionEnabled) {
        // With the flag set, the text says camera and album access is requested only on user
        // action, and that no location permission or ad SDK is used.
        if (publicCameraPermissionEnabled) {
            return "感谢您选择示例应用。"
                + "<a href=\"https://mall.example/pages/public/richtext?title=%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE&type=user-agreement\">《用户协议》</a>"
                + "说明账号、商品、订单、支付、售后等服务规则；"
                + "<a href=\"https://mall.example/pages/public/richtext?title=%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96&type=privacy-policy\">《隐私政策》</a>"
                + "说明个人信息、设备信息和权限的处理。"
                + "您同意前不会初始化商城运行所需的 DCloud SDK。"
                + "相机仅在您主动拍照时、相册仅在您主动选择或保存图片时申请；"
                + "本版本不申请定位权限，也不包含广告 SDK。"
                + "拒绝相机或相册权限不影响其他功能。";
        }
        // Otherwise the text announces location, camera and image-read prompts in sequence after
        // consent and before the home page, each of which may be refused.
        return "感谢您选择示例应用。"
            + "<a href=\"https://mall.example/pages/public/richtext?title=%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE&type=user-agreement\">《用户协议》</a>"
            + "说明账号、商品、订单、支付、售后等服务规则；"
            + "<a href=\"https://mall.example/pages/public/richtext?title=%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96&type=privacy-policy\">《隐私政策》</a>"
            + "说明个人信息、设备信息和权限的处理。"
            + "您同意前不会初始化 DCloud、Turbo 等 SDK。"
            + "同意后、进入首页前，应用会依次触发系统的前台位置（可选择精确或大致位置）、相机和图片读取授权选择，"
            + "分别用于附近服务和地区内容、扫码拍照及从相册选择图片。"
            + "每项均可在系统窗口中允许或拒绝，完成一次选择后即可进入首页，后续启动不会因拒绝而拦截；"
            + "应用不会申请后台定位、通讯录、短信或电话权限。";
    }
}
