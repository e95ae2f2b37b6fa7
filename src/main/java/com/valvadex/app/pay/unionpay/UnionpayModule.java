/*
 * Exposes UnionPay payment launch to JavaScript as UnionpayManager. addEvent reads the transaction
 * number and mode from the params and starts payment from the current activity.
 */
package com.valvadex.app.pay.unionpay;

import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.unionpay.UPPayAssistEx;

public class UnionpayModule extends ReactContextBaseJavaModule {
	public UnionpayModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@Override
	public String getName() {
		return "UnionpayManager";
	}

	@ReactMethod
	public void addEvent(ReadableMap payParams, Callback callback) {
		Log.d("Unionpay", "入参：" + payParams.toString());
		String tn = payParams.getString("tn");
		String mode = payParams.getString("mode");
		// The callback fires right after startPay returns, so ret reflects the launch step, passed
		// second after a null.
		int ret = UPPayAssistEx.startPay(getCurrentActivity(), null, null, tn, mode);
		if (callback != null) {
			callback.invoke(null, ret);
		}
		Log.d("Unionpay", "startPay结果：" + ret);
	}
}
