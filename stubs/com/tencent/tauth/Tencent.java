// Stand-in for the QQ SDK's Tencent: login starts the QQ app for result; the QQ app's answer (extras
// "response" and "profile" as JSON, or "error") reaches the listener through onActivityResultData.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static Tencent sInstance;
    private final QQToken mToken;

    private Tencent(String appId) {
        mToken = new QQToken(appId);
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (sInstance == null || !sInstance.mToken.appId.equals(appId)) {
            sInstance = new Tencent(appId);
        }
        return sInstance;
    }

    public QQToken getQQToken() {
        return mToken;
    }

    /**
     * expiresIn is ignored, whereas the QQ SDK keeps it to know when the token expires.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        mToken.openId = openId;
    }

    /**
     * The QQ SDK falls back to a web login without the QQ app; this stub only starts the QQ app
     * and returns 0.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        activity.startActivityForResult(new Intent().setPackage(QQ_PACKAGE).putExtra("appid", mToken.appId)
                .putExtra("scope", scope), Constants.REQUEST_LOGIN);
        return 0;
    }

    public void logout(Context context) {
        mToken.accessToken = null;
        mToken.openId = null;
        mToken.profile = null;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.hasExtra("error")) {
            listener.onError(new UiError(data.getIntExtra("error", -1), data.getStringExtra("error_message"), null));
        } else {
            if (sInstance != null) {
                sInstance.mToken.profile = data.getStringExtra("profile");
            }
            try {
                listener.onComplete(new JSONObject(String.valueOf(data.getStringExtra("response"))));
            } catch (JSONException e) {
                listener.onError(new UiError(-4, e.getMessage(), null));
            }
        }
        return true;
    }
}
