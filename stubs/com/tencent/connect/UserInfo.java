// Stand-in for the QQ SDK's UserInfo: answers with the profile that the QQ app returned at login,
// else with an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    /**
     * Unlike the QQ SDK, no server request is made.
     */
    public void getUserInfo(IUiListener listener) {
        if (mToken.accessToken == null || mToken.profile == null) {
            listener.onError(new UiError(-1, "no profile", null));
            return;
        }
        try {
            listener.onComplete(new JSONObject(mToken.profile));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
    }
}
