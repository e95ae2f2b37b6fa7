/*
 * Receives WeChat SDK callbacks for this app and turns a login result into a package-local
 * broadcast for the login module. The API object is built once in onCreate, and each intent
 * delivered to the activity, first or later, goes through handleIntent, which calls back onReq or
 * onResp here.
 */
package com.valvadex.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvadex.app.login.weixin.WeixinLoginModule;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String TAG = "WXEntryActivity";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        Intent intent = getIntent();
        if (intent != null) {
            api.handleIntent(intent, this);
        } else {
            Toast.makeText(this, "微信无响应", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent: wx : " + intent);
        api.handleIntent(intent, this);
        super.onNewIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {/*微信请求app*/
        Log.d(TAG, "wx onReq: "+baseReq);
    }

    @Override
    public void onResp(BaseResp resp) {/*app请求微信，微信返回*/
        Log.d(TAG, "wx onResp: " + resp);

        Intent intent = new Intent(WeixinLoginModule.BROADCAST_WX_LOGIN);
        // Limiting the broadcast to this package keeps other apps from receiving the login code.
        intent.setPackage(getPackageName());
        // Denial and cancellation broadcast only their error code, while a successful auth
        // response also carries the code; each of these finishes the activity.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                intent.putExtra(WeixinLoginModule.EXTRA_WX_ERR_CODE, BaseResp.ErrCode.ERR_AUTH_DENIED);
                sendBroadcast(intent);
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                intent.putExtra(WeixinLoginModule.EXTRA_WX_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                sendBroadcast(intent);
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendAuth.Resp) {/*登录回调code字段*/
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    Log.d(TAG, "onResp: code received");
                    intent.putExtra(WeixinLoginModule.EXTRA_WX_CODE, authResp.code);
                    intent.putExtra(WeixinLoginModule.EXTRA_WX_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                    sendBroadcast(intent);
                    finish();
                } else {
                    // A successful response of any other type is only logged, with no broadcast
                    // sent.
                    Log.w(TAG, "onResp: unknown resp: " + resp);
                }
                break;
        }
    }
}
