/*
 * Hosts a JavaScript-enabled WebView inside React Native that intercepts link navigation: URLs
 * shaped like an item, category or keyword link are not loaded but reported to JavaScript as
 * key/value events, and each finished page reports its title the same way. The inner client does
 * the matching, and the shared sendReactEvent helper emits every event on this view's id.
 */
package com.valvadex.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomWebView extends WebView {
    EventWebClient eventWebClient = new EventWebClient();

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWebViewClient(eventWebClient);
        getSettings().setJavaScriptEnabled(true);
    }

    private class EventWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A true result tells the WebView the app handled the URL, so it stays on the current
            // page; false lets it load the URL normally.
            boolean ok = true;
            Pattern pItem = Pattern.compile(".*item/(\\d+).*");
            Matcher mItem = pItem.matcher(url);
            if (mItem.matches()) {
                sendReactEvent("item", mItem.group(1));
            } else {
                // Needs digits after list/ followed by ?cate=, so "/list/3?cate=shoes" sends
                // "shoes", passed as it appears in the URL without decoding.
                Pattern pCate = Pattern.compile(".*list/\\d+\\?cate=(.*)");
                Matcher mCate = pCate.matcher(url);
                if (mCate.matches()) {
                    sendReactEvent("cate", mCate.group(1));
                } else {
                    // Takes everything after ?keywords=, so "/search?keywords=tea" sends "tea".
                    Pattern pKeyword = Pattern.compile(".*\\?keywords=(.*)");
                    Matcher mKeyword = pKeyword.matcher(url);
                    if (mKeyword.matches()) {
                        sendReactEvent("keyword", mKeyword.group(1));
                    } else {
                        ok = false;
                    }
                }
            }
            return ok;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            sendReactEvent("title", view.getTitle());
        }
    }

    private void sendReactEvent(String key, String value) {
        WritableMap event = Arguments.createMap();
        event.putString("key", key);
        event.putString("value", value);
        // The cast requires the view to have been built with a React context, as the manager does.
        ReactContext reactContext = (ReactContext) getContext();
        RCTEventEmitter rctEventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        rctEventEmitter.receiveEvent(getId(), "topChange", event);
    }
}
