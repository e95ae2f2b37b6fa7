/*
 * Runs an Alipay order string from JS through PayTask on a background thread and reports the
 * outcome to a JS callback as a label followed by the raw resultStatus string.
 */
package com.valvadex.app.pay.alipay;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.valvadex.app.login.ErrorString;

import java.util.Map;

public class AlipayModule extends ReactContextBaseJavaModule {
	public AlipayModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@Override
	public String getName() {
		return "AlipayManager";
	}

	@ReactMethod
	public void addEvent(final ReadableMap payParams, final Callback callback) {
		Log.d("Alipay", "入参：" + payParams.toString());
		// The activity is read here on the calling thread and captured for the worker thread,
		// which builds PayTask with it; orderInfo is read only inside the worker.
		final Activity activity = getCurrentActivity();
		// PayTask waits for the payment to end, so it must not run on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> result = new PayTask(activity).payV2(payParams.getString("orderInfo"), true);
				String status = result.get("resultStatus");
				Log.d("Alipay", "支付结果：" + status);
				if (callback != null) {
					// Maps resultStatus to a label: "9000" gives PAY_SUCCESS, "6001" gives
					// PAY_CANCEL, and anything else, null included, gives PAY_FAILED. For example,
					// "4000" is sent as (PAY_FAILED, "4000").
					callback.invoke("9000".equals(status) ? ErrorString.PAY_SUCCESS
							: "6001".equals(status) ? ErrorString.PAY_CANCEL : ErrorString.PAY_FAILED, status);
				}
			}
		}).start();
	}
}
