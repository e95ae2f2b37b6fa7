// Stand-in for the QQ SDK's QQToken: the login of one app id, with the profile the QQ app returned.
package com.tencent.connect.auth;

public class QQToken {
    public final String appId;
    public String accessToken;
    public String openId;
    public String profile;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
