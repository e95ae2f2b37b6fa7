/*
 * Opened with a WeChat pay answer: it builds an IWXAPI for the configured app id and lets it parse
 * the launching intent, which calls back onResp. onResp forwards the errCode in a broadcast to
 * this app and then closes the activity, so it lives for one answer at a time.
 */
package com.valvadex.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvadex.app.pay.weixin.WeixinPayConfig;
import com.valvadex.app.pay.weixin.WeixinPayModule;

/**
 * Receives WeChat pay results and rebroadcasts them as "wx_pay" intents for WeixinPayModule.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WeixinPayConfig.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest answer when the existing activity is
        // reused instead of recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "wx pay onResp: " + resp.errCode);
        Intent intent = new Intent(WeixinPayModule.BROADCAST_WX_PAY);
        // setPackage limits the broadcast to this app's own receivers, so the error code is not
        // delivered to other apps.
        intent.setPackage(getPackageName());
        intent.putExtra(WeixinPayModule.EXTRA_WX_PAY_ERR_CODE, resp.errCode);
        sendBroadcast(intent);
        finish();
    }
}
