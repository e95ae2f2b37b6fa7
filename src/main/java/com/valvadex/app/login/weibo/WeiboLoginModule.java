/*
 * Bridges Weibo SDK sign-in to JavaScript as the WeiboLogin module. The constructor installs the
 * SDK with the class constants and registers one activity-result listener. login() stores the
 * callback, builds a fresh SsoHandler from the current activity and starts authorization. Activity
 * results go to the latest handler, and WeiboAuthListener reports the access token string on
 * success. On cancel or failure it shows a toast and invokes the callback with no arguments.
 */
package com.valvadex.app.login.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WeiboLoginModule extends ReactContextBaseJavaModule {
	private Callback callback;
	/**
	 * Null until the first login, so results arriving earlier are skipped. Afterwards results go
	 * to the handler of the latest login.
	 */
	private SsoHandler mSsoHandler;
	private Context context;

	public WeiboLoginModule(ReactApplicationContext reactContext) {
		super(reactContext);
		this.context = reactContext;
		// The constants are static fields declared at the end of the class; being static, they are
		// initialized before this constructor runs.
		AuthInfo mAuthInfo = new AuthInfo(context.getApplicationContext(), APP_KEY, REDIRECT_URL, SCOPE);
		WbSdk.install(context, mAuthInfo);
		reactContext.addActivityEventListener(new ActivityEventListener() {
			@Override
			public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
				if (mSsoHandler != null) {
					mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
				}
			}

			@Override
			public void onNewIntent(Intent intent) {
			}
		});
	}

	@ReactMethod
	public void login(Callback callback) {
		this.callback = callback;
		// A new handler per login ties it to the activity current at this call.
		mSsoHandler = new SsoHandler(getCurrentActivity());
		mSsoHandler.authorize(new WeiboAuthListener());
	}

	@Override
	public String getName() {
		return "WeiboLogin";
	}

	private class WeiboAuthListener implements WbAuthListener {
		@Override
		public void onSuccess(Oauth2AccessToken token) {
			if (WeiboLoginModule.this.callback != null) {
				// Only the token string is passed; the token object's other fields are not sent.
				WeiboLoginModule.this.callback.invoke(token.getToken());
			}
		}

		@Override
		public void cancel() {
			Toast.makeText(context, "微博登录已取消", Toast.LENGTH_LONG).show();
			if (WeiboLoginModule.this.callback != null) {
				// With no arguments, the script side can tell cancel and failure from success only
				// by the missing token.
				WeiboLoginModule.this.callback.invoke();
			}
		}

		@Override
		public void onFailure(WbConnectErrorMessage errorMessage) {
			Toast.makeText(context, "微博登录失败", Toast.LENGTH_LONG).show();
			if (WeiboLoginModule.this.callback != null) {
				WeiboLoginModule.this.callback.invoke();
			}
		}
	}

	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	public static final String SCOPE = "email";
}
