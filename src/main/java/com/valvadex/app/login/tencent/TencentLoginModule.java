/*
 * Bridges Tencent SDK sign-in to JavaScript as the QqManager module. thirdLoginForQq stores the
 * callback and starts login from the current activity. The result comes back through an activity
 * listener into the shared listener. On success, the listener stores the token and openid on
 * mTencent and then fetches the user profile. Only after that second request does the callback
 * receive SUCCESS with a map. Each failure path reports FAILED, CANCEL or UNKNOWN to whichever
 * callback was stored last.
 */
package com.valvadex.app.login.tencent;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.valvadex.app.R;
import com.valvadex.app.login.ErrorString;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentLoginModule extends ReactContextBaseJavaModule {
	/**
	 * Overwritten by every thirdLoginForQq call, so an older login that finishes late reports to
	 * the newest callback.
	 */
	private Callback callback;
	private ReactApplicationContext context;
	/**
	 * Created on the first login only. Being non-null also marks that the activity-result listener
	 * is already registered.
	 */
	private Tencent mTencent;
	private IUiListener listener;
	public static final String TAG = "TencentLoginModule";

	public TencentLoginModule(ReactApplicationContext reactContext) {
		super(reactContext);
		context = reactContext;
		// One listener serves both mTencent.login and the forwarded activity results, so either
		// route reaches the same callback.
		listener = new IUiListener() {
			@Override
			public void onComplete(Object o) {
				// the login response carries the access token, so only the type is logged
				System.err.println("Tencent login complete");
				System.err.println("Tencent login complete: " + o.getClass());
				JSONObject jObj;
				try {
					// getString throws JSONException when a key is missing, which lands in the
					// outer catch and reports UNKNOWN.
					jObj = new JSONObject(o.toString());
					String token = jObj.getString("access_token");
					final String expires = jObj.getString("expires_in");
					final String openId = jObj.getString("openid");
					// Set before getQQToken is read below, so the profile request runs with this
					// login's session.
					mTencent.setAccessToken(token, expires);
					mTencent.setOpenId(openId);
					final UserInfo info = new UserInfo(context, mTencent.getQQToken());
					info.getUserInfo(new IUiListener() {
						@Override
						public void onComplete(Object o) {
							System.err.println("Tencent get info complete: " + o.toString());
							// A missing nickname or avatar key falls to the catch, which invokes
							// the callback with UNKNOWN and no second argument.
							JSONObject obj = (JSONObject) o;
							try {
								final String nickname = obj.getString("nickname");
								final String avatarUrl = obj.getString("figureurl_qq_2");
								WritableMap params = new WritableNativeMap();
								params.putString("nickname", nickname);
								params.putString("figureurl", avatarUrl);
								params.putString("openid", openId);
								// Example result: (SUCCESS, {nickname, figureurl, openid}), where
								// figureurl comes from the figureurl_qq_2 field and openid from
								// the login response.
								callback.invoke(ErrorString.SUCCESS, params);
							} catch (JSONException e) {
								e.printStackTrace();
								callback.invoke(ErrorString.UNKNOWN);
							}
						}

						@Override
						public void onError(UiError uiError) {
							System.err.println("Tencent get info error");
							callback.invoke(ErrorString.UNKNOWN, null);
						}

						@Override
						public void onCancel() {
							// A cancelled profile fetch reports UNKNOWN, unlike a cancelled login,
							// which reports CANCEL.
							System.err.println("Tencent get info error");
							callback.invoke(ErrorString.UNKNOWN, null);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					callback.invoke(ErrorString.UNKNOWN, null);
				}
			}

			@Override
			public void onError(UiError uiError) {
				System.err.println("Tencent login error");
				callback.invoke(ErrorString.FAILED, null);
			}

			@Override
			public void onCancel() {
				System.err.println("Tencent login canceled");
				callback.invoke(ErrorString.CANCEL, null);
			}
		};
	}

	@Override
	public String getName() {
		return "QqManager";
	}

	@ReactMethod
	public void thirdLoginForQq(ReadableMap params, @NonNull Callback callback) {
		this.callback = callback;
		// Without this guard, each login would add another activity listener and every result
		// would be forwarded once per listener.
		if (mTencent == null) {
			mTencent = Tencent.createInstance(context.getString(R.string.tencent_app_id), context.getApplicationContext());
			context.addActivityEventListener(new ActivityEventListener() {
				@Override
				public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
					// Only the login request code is forwarded; other activity results are ignored
					// here.
					if (requestCode == Constants.REQUEST_LOGIN) {
						Tencent.onActivityResultData(requestCode, resultCode, data, listener);
					}
				}

				@Override
				public void onNewIntent(Intent intent) {

				}
			});
		}
		// Scopes are comma-separated. The outcome arrives later through listener, not as a return
		// value.
		mTencent.login(context.getCurrentActivity(), "get_simple_userinfo,get_user_info,get_user_profile", listener);
	}

	@ReactMethod
	public void logout() {
		// A local instance: setting mTencent here would keep a later login from registering its result listener.
		Tencent tencent = Tencent.createInstance(context.getString(R.string.tencent_app_id), context.getApplicationContext());
		tencent.logout(context);
	}
}
