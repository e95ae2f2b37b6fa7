/*
 * Robolectric tests that drive the app's native React modules and view managers straight from
 * Java, with no JS running, and check what they send back. Each test gets its own MainActivity
 * from start(null) and an empty Recorder, whose calls list holds each callback or promise answer
 * as a string such as "resolve …" or "reject …". react() gives the React context, whose
 * getNativeModule returns the module instance a test calls. Answers are read in three places: the
 * recorder, Robolectric shadows of dialogs, activities and web views, and the text from log().
 * Calls into the JS side show up in that text as lines such as RCTEventEmitter.receiveEvent.
 */
package com.valvadex.app;

import static com.valvadex.app.AppHarness.log;
import static com.valvadex.app.AppHarness.react;
import static com.valvadex.app.AppHarness.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewProvider;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.valvadex.app.AppHarness.Recorder;
import com.valvadex.app.date.DatePickerModule;
import com.valvadex.app.image.crop.CropImageActivityQM;
import com.valvadex.app.image.crop.ImageCropModule;
import com.valvadex.app.statistic.DplusReactModule;
import com.valvadex.app.system.SystemModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenTest {
    /**
     * JUnit makes a new instance for each test, so no activity or recorded call carries over from
     * one test to the next.
     */
    private final MainActivity activity = start(null).get();
    private final Recorder callback = new Recorder();

    @Test
    public void datePickerCallsBackTheSetDate() {
        // The month goes to the dialog as given: getMonth() reads back 11, which Android's
        // zero-based months count as December. Passing "0" for both limits leaves the picker
        // unbounded.
        react().getNativeModule(DatePickerModule.class).show(2026, 11, 24, "0", "0", callback);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The date is read back from the picker itself, which shows that the dialog was
        // initialised with the arguments.
        assertEquals("2026-11-24", dialog.getDatePicker().getYear() + "-" + dialog.getDatePicker().getMonth()
                + "-" + dialog.getDatePicker().getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog delivers a button click through a message on the main looper, so the looper
        // is idled to let the callback run before the check.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("[2026, 11, 24]"), callback.calls);
    }

    @Test
    public void datePickerLimits() {
        DatePickerModule datePicker = react().getNativeModule(DatePickerModule.class);
        datePicker.show(2026, 11, 24, "0", "0", callback);
        DatePicker unlimited = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        // The limits are strings of milliseconds. The fourth argument becomes the picker's max
        // date and the fifth its min date, as the two asserts below show.
        datePicker.show(2026, 11, 24, "1798675200000", "1767225600000", callback);
        DatePicker limited = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertEquals(1798675200000L, limited.getMaxDate());
        assertEquals(1767225600000L, limited.getMinDate());
        // Both pickers are compared rather than checking fixed defaults: "0" must leave each bound
        // wider than the given ones.
        assertTrue(unlimited.getMaxDate() > limited.getMaxDate() && unlimited.getMinDate() < limited.getMinDate());
    }

    /** Opens the crop screen on a picture, as ImageCrop.crop does, and returns the request. */
    private ShadowActivity.IntentForResult crop(String name) throws Exception {
        // Each call writes into the cache directory, so a second call with the same name replaces
        // the earlier picture.
        File picture = new File(activity.getCacheDir(), name);
        // A 300x200 picture, so a square crop has to trim its width: the expected result is
        // 200x200.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
        react().getNativeModule(ImageCropModule.class).crop(picture.getPath(), callback);
        // This takes the next activity started for a result, so it relies on crop starting exactly
        // one.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void imageCropResolvesWithTheCroppedFile() throws Exception {
        ShadowActivity.IntentForResult request = crop("goods.png");
        // setup() takes the crop screen through create, start and resume with the request's
        // intent, as the system would.
        CropImageActivityQM screen = Robolectric.buildActivity(CropImageActivityQM.class, request.intent).setup().get();
        ImageView image = screen.findViewById(R.id.crop_image);
        ((ViewGroup) image.getParent()).getChildAt(1).performClick();
        assertTrue(screen.isFinishing());
        // Robolectric does not pass results between activities on its own, so the crop screen's
        // code and intent are handed to MainActivity here. That is what lets the module answer the
        // callback.
        shadowOf(activity).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        String uri = callback.calls.get(0);
        assertTrue(uri, uri.matches("resolve file://" + activity.getCacheDir() + "/\\d+_cropped\\.png"));
        // substring(8) drops the 8 characters of "resolve " and leaves the file URI, and getPath
        // turns that into a file path for decoding.
        Bitmap cropped = BitmapFactory.decodeFile(Uri.parse(uri.substring(8)).getPath());
        assertEquals("200x200", cropped.getWidth() + "x" + cropped.getHeight());
    }

    @Test
    public void imageCropCancelAndOtherResults() throws Exception {
        ShadowActivity.IntentForResult request = crop("goods.jpg");
        CropImageActivityQM screen = Robolectric.buildActivity(CropImageActivityQM.class, request.intent).setup().get();
        // Back leaves the crop screen with no picture, and its result is then delivered exactly as
        // in the success test.
        screen.onBackPressed();
        shadowOf(activity).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // A second request opens a new crop screen, but its result is faked below instead of being
        // run.
        request = crop("goods.jpg");
        // RESULT_FIRST_USER, a code that is neither OK nor canceled, with no intent.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_FIRST_USER, null);
        // The answers follow the order of the results: the back press gives "reject cancel" and
        // the other code gives "reject 404".
        assertEquals(Arrays.asList("reject cancel", "reject 404"), callback.calls);
    }

    @Test
    public void systemInfo() {
        react().getNativeModule(SystemModule.class).getSystemInfo(callback);
        String info = callback.calls.get(0);
        // SDK_INT is written as 35 rather than read from Build, so the test expects Robolectric to
        // run on that API level. contains means the order and any extra entries do not matter.
        for (String entry : Arrays.asList("MODEL=" + Build.MODEL, "BRAND=" + Build.BRAND, "VERSION.SDK_INT=35",
                "VERSION.BASE_OS=" + Build.VERSION.BASE_OS, "VERSION.RELEASE=" + Build.VERSION.RELEASE,
                "VERSION.INCREMENTAL=" + Build.VERSION.INCREMENTAL)) {
            assertTrue(info, info.contains(entry));
        }
    }

    /**
     * Builds a one-entry props map. Any non-String value must be a WritableMap or the cast throws,
     * which allows nesting such as source {uri: …}.
     */
    private static WritableMap props(String key, Object value) {
        WritableMap props = Arguments.createMap();
        if (value instanceof String) props.putString(key, (String) value);
        else props.putMap(key, (WritableMap) value);
        return props;
    }

    @Test
    public void interceptWebViewSendsLinksToJs() {
        UIManagerModule uiManager = react().getNativeModule(UIManagerModule.class);
        // Tag 5 becomes the view's id and the first argument of every event it sends. The root tag
        // 1 is the one the activity's app runs under.
        uiManager.createView(5, "InterceptWebView", 1, props("title", "none"));
        WebView view = (WebView) uiManager.resolveView(5);
        // Fires the client's page-load callbacks before any url prop is set. Only the presence of
        // the title event is checked at the end, not its value.
        shadowOf(view).performSuccessfulPageLoadClientCallbacks();
        uiManager.updateView(5, "InterceptWebView", props("url", "https://shop/index"));
        // Idles the looper so that anything the manager posted for the new url has run before the
        // last loaded URL is read.
        ShadowLooper.idleMainLooper();
        assertEquals("https://shop/index", shadowOf(view).getLastLoadedUrl());
        WebViewClient client = shadowOf(view).getWebViewClient();
        // A true answer means the web view does not open the link itself. Item, list and search
        // links are kept back, and other pages such as /about load normally.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://shop/item/123"));
        assertTrue(client.shouldOverrideUrlLoading(view, "https://shop/list/5?cate=shoes"));
        assertTrue(client.shouldOverrideUrlLoading(view, "https://shop/search?keywords=tea"));
        assertFalse(client.shouldOverrideUrlLoading(view, "https://shop/about"));
        String log = log();
        // Each kept link sends one change event. /item/123 gives item=123, the cate query of the
        // list link gives cate=shoes, and the keywords query gives an event keyed "keyword" with
        // value tea.
        for (String event : Arrays.asList("{key=title, value=", "{key=item, value=123}", "{key=cate, value=shoes}",
                "{key=keyword, value=tea}")) {
            assertTrue(log, log.contains("RCTEventEmitter.receiveEvent [5, topChange, " + event));
        }
    }

    @Test
    public void goodsDetailWebViewLoadsHtml() {
        UIManagerModule uiManager = react().getNativeModule(UIManagerModule.class);
        uiManager.createView(6, "GoodsDetailWebView", 1, props("source", props("uri", "https://shop")));
        // A uri source alone must not load HTML data.
        assertNull(shadowOf((WebView) uiManager.resolveView(6)).getLastLoadDataWithBaseURL());
        // The sample holds non-ASCII text, '%' and '#', which must reach the view unchanged rather
        // than URL-encoded.
        String html = "<p style=\"width:100%\">商品详情 <a href=\"#spec\">#1</a></p>";
        uiManager.updateView(6, "GoodsDetailWebView", props("source", props("html", html)));
        ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) uiManager.resolveView(6)).getLastLoadDataWithBaseURL();
        // The HTML must be loaded through loadDataWithBaseURL with the MIME type text/html;
        // charset=utf-8 and the encoding UTF-8.
        assertEquals(html + " text/html; charset=utf-8 UTF-8", data.data + " " + data.mimeType + " " + data.encoding);
    }

    @Test
    public void goodsDetailWebViewSharesDragsWithItsParent() {
        UIManagerModule uiManager = react().getNativeModule(UIManagerModule.class);
        uiManager.createView(7, "GoodsDetailWebView", 1, props("source", props("html", "<p/>")));
        WebView view = (WebView) uiManager.resolveView(7);
        // A one-element array, so the anonymous parent below can record the last disallow request
        // it got.
        final boolean[] parentMayIntercept = {true};
        new FrameLayout(activity) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                // Stores the inverse: true means the parent may still take the drag.
                parentMayIntercept[0] = !disallow;
            }
        }.addView(view);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // With no content taller than the view, a down touch must leave the drag to the parent.
        view.onTouchEvent(touch);
        assertTrue(parentMayIntercept[0]);
        // Content taller than the view, as a renderer reports it through the scroll delegate.
        final Object provider = ReflectionHelpers.getField(view, "mProvider");
        final Object tallContent = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebViewProvider.ScrollDelegate.class}, (proxy, method, args) -> 5000);
        ReflectionHelpers.setField(view, "mProvider", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebViewProvider.class}, (proxy, method, args) ->
                        method.getName().equals("getScrollDelegate") ? tallContent : method.invoke(provider, args)));
        view.onTouchEvent(touch);
        // Now that the content can scroll, a down touch asks the parent not to intercept.
        assertFalse(parentMayIntercept[0]);
        overScroll(view, true);
        // Over-scrolling with the vertical scroll clamped at an edge hands the drag back to the
        // parent.
        assertTrue(parentMayIntercept[0]);
        overScroll(view, false);
        // An over-scroll that is not clamped vertically takes the drag back for the web view.
        assertFalse(parentMayIntercept[0]);
    }

    /**
     * onOverScrolled is protected, so it is called through reflection, with both scroll positions
     * 0 and clampedX false.
     */
    private static void overScroll(WebView view, boolean clampedY) {
        ReflectionHelpers.callInstanceMethod(view, "onOverScrolled", ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, clampedY));
    }

    @Test
    public void statisticsReachAnalytics() {
        DplusReactModule statistic = react().getNativeModule(DplusReactModule.class);
        statistic.onPageStart("Home");
        statistic.onEvent("buy");
        statistic.onPageEnd("Home");
        // The three log lines must be adjacent and in call order, so any extra log line between
        // them fails the test.
        assertTrue(log(), log().contains("MobclickAgent: onPageStart Home\nMobclickAgent: onEvent buy\nMobclickAgent: onPageEnd Home"));
    }
}
