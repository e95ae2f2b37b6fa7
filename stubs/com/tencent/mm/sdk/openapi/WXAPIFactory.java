// Stand-in for the WeChat SDK's WXAPIFactory: WeChat counts as installed when the package manager
// knows com.tencent.mm; a request goes to the WeChat app as an Intent, and the answer that WeChat puts
// in an Intent reaches the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored here, whereas the WeChat SDK, given true, verifies the WeChat
     * app's signature before talking to it.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String mAppId = appId;

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean registerApp(String appId) {
                // The WeChat SDK registers the app id with the WeChat app; this stub only keeps it
                // for later requests and logs it.
                mAppId = appId;
                Log.i("WXAPI", "registerApp " + appId);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled()) {
                    return false;
                }
                Bundle bundle = new Bundle();
                req.toBundle(bundle);
                context.startActivity(new Intent().setPackage(WECHAT_PACKAGE).putExtra("_wxapi_appid", mAppId)
                        .putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                String respClass = intent.getStringExtra(BaseResp.RESP_CLASS);
                if (respClass == null) {
                    return false;
                }
                try {
                    BaseResp resp = (BaseResp) Class.forName(respClass).newInstance();
                    resp.fromBundle(intent.getExtras());
                    handler.onResp(resp);
                    return true;
                } catch (ReflectiveOperationException e) {
                    return false;
                }
            }
        };
    }
}
