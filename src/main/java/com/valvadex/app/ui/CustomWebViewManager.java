/*
 * Registers the intercepting WebView with React Native under the name InterceptWebView, creating
 * one per component and loading the url prop into it each time JavaScript sets it.
 */
package com.valvadex.app.ui;

import android.util.Log;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class CustomWebViewManager extends SimpleViewManager<CustomWebView> {
    @Override
    public String getName() {
        return "InterceptWebView";
    }

    @Override
    protected CustomWebView createViewInstance(ThemedReactContext reactContext) {
        return new CustomWebView(reactContext);
    }

    @ReactProp(name = "url")
    public void setUrl(CustomWebView view, String url) {
        Log.e("TAG", "setUrl");
        view.loadUrl(url);
    }
}
