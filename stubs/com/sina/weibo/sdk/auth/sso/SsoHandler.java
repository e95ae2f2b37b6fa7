// Stand-in for the Weibo SDK's SsoHandler: authorize starts the Weibo app for result; its answer
// (extra "access_token", or "error_code" and "error") reaches the listener through authorizeCallBack.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

/**
 * Unlike the Weibo SDK, which falls back to a web login page without the Weibo app, this stub only
 * ever starts the Weibo app.
 */
public class SsoHandler {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final int REQUEST_CODE_SSO_AUTH = 32973;
    private final Activity mActivity;
    private WbAuthListener mListener;

    public SsoHandler(Activity activity) {
        mActivity = activity;
    }

    public void authorize(WbAuthListener listener) {
        mListener = listener;
        AuthInfo authInfo = WbSdk.getAuthInfo();
        mActivity.startActivityForResult(new Intent().setPackage(WEIBO_PACKAGE).putExtra("appKey", authInfo.appKey)
                .putExtra("redirectUri", authInfo.redirectUrl).putExtra("scope", authInfo.scope), REQUEST_CODE_SSO_AUTH);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || mListener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            mListener.cancel();
        } else if (data != null && data.getStringExtra("access_token") != null) {
            mListener.onSuccess(new Oauth2AccessToken(data.getStringExtra("access_token")));
        } else {
            mListener.onFailure(new WbConnectErrorMessage(data == null ? null : data.getStringExtra("error_code"),
                    data == null ? null : data.getStringExtra("error")));
        }
    }
}
