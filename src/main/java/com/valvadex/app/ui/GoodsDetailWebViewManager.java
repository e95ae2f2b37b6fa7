/*
 * Exposes the detail WebView to React Native as GoodsDetailWebView and loads the HTML string found
 * under the source prop's html key.
 */
package com.valvadex.app.ui;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class GoodsDetailWebViewManager extends SimpleViewManager<GoodsDetailWebView> {
    @Override
    public String getName() {
        return "GoodsDetailWebView";
    }

    @Override
    protected GoodsDetailWebView createViewInstance(ThemedReactContext reactContext) {
        return new GoodsDetailWebView(reactContext);
    }

    @ReactProp(name = "source")
    public void setSource(GoodsDetailWebView view, @Nullable ReadableMap source) {
        // A null source, or one without an html key, leaves the current page untouched.
        if (source != null && source.hasKey("html")) {
            String data = source.getString("html");
            // The string is loaded as UTF-8 HTML with no base URL and no history URL.
            view.loadDataWithBaseURL(null, data, "text/html; charset=utf-8", "UTF-8", null);
        }
    }
}
