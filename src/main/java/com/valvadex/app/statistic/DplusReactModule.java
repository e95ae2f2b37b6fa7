/*
 * Bridges JS analytics calls to MobclickAgent under the module name DplusReactModule. Each method
 * forwards its string argument unchanged; no validation is done and no state is kept here.
 */
package com.valvadex.app.statistic;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.umeng.analytics.MobclickAgent;

/**
 * Reports the JS side's page starts, page ends and events to the analytics SDK.
 */
public class DplusReactModule extends ReactContextBaseJavaModule {

    public DplusReactModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "DplusReactModule";
    }

    @ReactMethod
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @ReactMethod
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @ReactMethod
    public void onEvent(String eventId) {
        // Only onEvent needs a Context, so it passes the application context rather than an
        // activity.
        MobclickAgent.onEvent(getReactApplicationContext(), eventId);
    }
}
