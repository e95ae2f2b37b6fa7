// Stand-in for the Weibo SDK's Oauth2AccessToken: the token that the Weibo app returned.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String mToken;

    public Oauth2AccessToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
