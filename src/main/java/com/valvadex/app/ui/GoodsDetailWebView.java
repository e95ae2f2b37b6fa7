/*
 * Renders an HTML page inside a scrolling parent and shares vertical drags with that parent.
 * Touches claim the gesture when the content is taller than the view, and overscroll hands it back
 * once scrolling stops at the top or bottom edge.
 */
package com.valvadex.app.ui;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

public class GoodsDetailWebView extends WebView {
    public static final String TAG = "GoodsDetailWebView";

    public GoodsDetailWebView(Context context) {
        this(context, null);
    }

    public GoodsDetailWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getSettings().setJavaScriptEnabled(true);
        // With zoom and wide viewport off, the page is laid out at the view's own width.
        getSettings().setSupportZoom(false);
        getSettings().setUseWideViewPort(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointerId = 0;
        int index = MotionEventCompat.findPointerIndex(event, pointerId);
        // A value of -1 means pointer id 0 is absent from this event, so the event only gets
        // default handling.
        if (index == -1) {
            return super.onTouchEvent(event);
        } else {
            Log.e(TAG, "onTouchEvent: " + event.getY()+" "+computeVerticalScrollRange());
            if (computeVerticalScrollRange() > getMeasuredHeight()) {
                requestDisallowInterceptTouchEvent(true);
            }
            return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // clampedY is true when scrolling stopped at an edge, which lets the parent intercept and
        // scroll further.
        if (clampedY) {
            requestDisallowInterceptTouchEvent(false);
        } else {
            requestDisallowInterceptTouchEvent(true);
        }
    }
}
