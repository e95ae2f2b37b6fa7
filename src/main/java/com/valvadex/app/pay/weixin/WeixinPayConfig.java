/*
 * Holds the WeChat app ID used for registration, install checks and sharing.
 */
package com.valvadex.app.pay.weixin;

/**
 * 微信支付相关配置
 */

public class WeixinPayConfig {
    public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
}
