/*
 * Bridges WeChat SDK sign-in to JavaScript as the WeixinLoginManager module. thirdLogin stores the
 * callback and sends an auth request when the client app is installed. The result is expected as a
 * broadcast with action BROADCAST_WX_LOGIN carrying the two extras. The receiver maps the error
 * code to an ErrorString status and invokes the stored callback with a map holding the auth code.
 * The receiver is registered in the constructor and unregistered when the host is destroyed.
 */
package com.valvadex.app.login.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvadex.app.login.ErrorString;

public class WeixinLoginModule extends ReactContextBaseJavaModule {
	/**
	 * Set by thirdLogin and read by the receiver; broadcasts that arrive before any login are
	 * dropped by the null check.
	 */
	private Callback callback;
	public static final String TAG = "WeixinLoginModule";
	public static final String BROADCAST_WX_LOGIN = "wx_login";
	public static final String EXTRA_WX_CODE = "extra_wx_code";
	public static final String EXTRA_WX_ERR_CODE = "extra_wx_err_code";

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (callback != null) {
				Log.d(TAG, "onReceive: " + intent);
				// A broadcast without the error extra reads as -7, which matches none of the three
				// tested codes and so reports UNKNOWN.
				int code = intent.getIntExtra(EXTRA_WX_ERR_CODE, -7);
				String errString;
				if (code == BaseResp.ErrCode.ERR_OK) {
					errString = ErrorString.SUCCESS;
				} else if (code == BaseResp.ErrCode.ERR_USER_CANCEL) {
					errString = ErrorString.CANCEL;
				} else if (code == BaseResp.ErrCode.ERR_AUTH_DENIED) {
					errString = ErrorString.FAILED;
				} else {
					errString = ErrorString.UNKNOWN;
				}
				WritableMap params = new WritableNativeMap();
				// The code is forwarded for every outcome; if the extra is absent, getStringExtra
				// yields null and the map holds null.
				params.putString("code", intent.getStringExtra(EXTRA_WX_CODE));
				callback.invoke(errString, params);
			}

		}
	};

	public WeixinLoginModule(final ReactApplicationContext context) {
		super(context);
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_WX_LOGIN);
		// Registered once per module instance and paired with the unregister call in
		// onHostDestroy.
		context.registerReceiver(receiver, filter);
		context.addLifecycleEventListener(new LifecycleEventListener() {
			@Override
			public void onHostResume() {

			}

			@Override
			public void onHostPause() {

			}

			@Override
			public void onHostDestroy() {
				context.unregisterReceiver(receiver);
			}
		});
	}

	@ReactMethod
	public void thirdLogin(ReadableMap params, Callback callback) {
		this.callback = callback;
		IWXAPI api = WXAPIFactory.createWXAPI(getCurrentActivity(), "YOUR_WEIXIN_APP_ID", true);
		// The not-installed case invokes the callback with one message string and no map, unlike
		// the receiver's two-argument result.
		if (!api.isWXAppInstalled()) {
			callback.invoke("手机未安装微信客户端");
		} else if (api.isWXAppInstalled()) {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_test";
			// sendReq only starts the request; the outcome returns through the receiver, not here.
			api.sendReq(req);
		}
	}

	@ReactMethod
	public void isInstall(ReadableMap params, Callback callback) {
		IWXAPI api = WXAPIFactory.createWXAPI(getCurrentActivity(), "YOUR_WEIXIN_APP_ID", true);
		if (api.isWXAppInstalled()) {
			// Answers with the strings "true" or "false" and an empty second argument, not
			// booleans.
			callback.invoke("true", "");
		} else {
			callback.invoke("false", "");
		}
	}

	@Override
	public String getName() {
		return "WeixinLoginManager";
	}
}
