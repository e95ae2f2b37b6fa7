/*
 * Broadcast receiver that, for any intent delivered to it, creates a WeChat API instance and
 * registers WeixinPayConfig.APP_ID with the WeChat app.
 */
package com.valvadex.app.pay.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付注册
 */

public class WeixinPayAppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
//      微信支付注册
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(WeixinPayConfig.APP_ID);
    }
}
