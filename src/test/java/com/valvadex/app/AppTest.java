/*
 * Launches the whole app in Robolectric and checks it from outside. The tests cover which native
 * modules, view managers and packages the React host ends up with, how deep-link query ids reach
 * JS as device events, and how analytics and font scale behave across lifecycle calls.
 */
package com.valvadex.app;

import static com.valvadex.app.AppHarness.count;
import static com.valvadex.app.AppHarness.log;
import static com.valvadex.app.AppHarness.react;
import static com.valvadex.app.AppHarness.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.UIManagerModule;
import com.lwansbrough.RCTCamera.RCTCameraPackage;
import com.valvadex.app.date.DatePickerModule;
import com.valvadex.app.image.crop.ImageCropModule;
import com.valvadex.app.login.tencent.TencentLoginModule;
import com.valvadex.app.login.weibo.WeiboLoginModule;
import com.valvadex.app.login.weixin.WeixinLoginModule;
import com.valvadex.app.pay.alipay.AlipayModule;
import com.valvadex.app.pay.unionpay.UnionpayModule;
import com.valvadex.app.pay.weixin.WeixinPayModule;
import com.valvadex.app.statistic.DplusReactModule;
import com.valvadex.app.system.SystemModule;
import com.valvadex.app.ui.CustomWebView;
import com.valvadex.app.ui.GoodsDetailWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Every event sent to JS logs a line starting with this prefix, so count(EMIT) is the number
     * of events sent.
     */
    private static final String EMIT = "RCTDeviceEventEmitter.emit ";

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void startHostsKstoreAppWithEveryPackage() {
        // A null intent launches the app with no deep link to forward.
        start(null);
        String log = log();
        assertTrue(log, log.contains("SoLoader: init"));
        assertTrue(log, log.contains("UMConfigure: init deviceType 1"));
        assertTrue(log, log.contains("MobclickAgent: setScenarioType E_UM_NORMAL"));
        assertTrue(log, log.contains("AppRegistry.runApplication [KstoreApp, {rootTag=1}]"));
        // Every listed module must be registered by some package on the host; the class name
        // becomes the failure message.
        for (Class<? extends NativeModule> module : Arrays.asList(DatePickerModule.class, TencentLoginModule.class,
                WeiboLoginModule.class, WeixinLoginModule.class, WeixinPayModule.class, AlipayModule.class,
                UnionpayModule.class, SystemModule.class, ImageCropModule.class, DplusReactModule.class)) {
            assertNotNull(module.getName(), react().getNativeModule(module));
        }
        UIManagerModule uiManager = react().getNativeModule(UIManagerModule.class);
        // Views with tags 2 and 3 are created under root tag 1, the rootTag logged at launch, to
        // prove that each view name resolves to the expected view class.
        uiManager.createView(2, "InterceptWebView", 1, Arguments.createMap());
        uiManager.createView(3, "GoodsDetailWebView", 1, Arguments.createMap());
        assertTrue(uiManager.resolveView(2) instanceof CustomWebView);
        assertTrue(uiManager.resolveView(3) instanceof GoodsDetailWebView);
        // getPackages is not public on the host, so it is called through reflection to check that
        // the camera package is included.
        List<ReactPackage> packages = ReflectionHelpers.callInstanceMethod(
                ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost(), "getPackages");
        assertTrue(packages.stream().anyMatch(reactPackage -> reactPackage instanceof RCTCameraPackage));
    }

    @Test
    public void deepLinkAtLaunchSendsGoodsInfoIdFirst() {
        // When both ids are present, only goodsInfoId is sent: there is one emit in total, and
        // thirdId=7 is dropped.
        start(link("kstore://open?thirdId=7&goodsInfoId=42"));
        assertTrue(log(), log().contains(EMIT + "[goodsInfoId, {goodsInfoId=42}]"));
        assertEquals(1, count(EMIT));
    }

    @Test
    public void deepLinkAtLaunchSendsThirdIdOnce() {
        // recreate runs the activity lifecycle again with the same intent, yet thirdId must be
        // emitted only once.
        start(link("kstore://open?thirdId=7")).recreate();
        assertEquals(1, count(EMIT + "[thirdId, {thirdId=7}]"));
    }

    @Test
    public void deepLinkAtLaunchWithoutIdsSendsNothing() {
        start(link("kstore://open?other=1"));
        assertEquals(0, count(EMIT));
    }

    @Test
    public void deepLinkBeforeTheContextIsReadyIsSentOnceItIs() {
        // newIntent before setup delivers the link before the React context exists; the event must
        // still arrive exactly once after setup.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        controller.newIntent(link("kstore://open?goodsInfoId=42"));
        controller.setup();
        assertEquals(1, count(EMIT + "[goodsInfoId, {goodsInfoId=42}]"));
    }

    @Test
    public void deepLinkRelaunchingAFinishedActivity() {
        // A fully destroyed first instance must not stop the second launch's link from reaching
        // JS.
        start(null).pause().stop().destroy();
        start(link("kstore://open?thirdId=7"));
        assertEquals(1, count(EMIT + "[thirdId, {thirdId=7}]"));
    }

    @Test
    public void deepLinkWhileRunning() {
        MainActivity activity = start(null).get();
        activity.onNewIntent(link("kstore://open?goodsInfoId=42"));
        assertTrue(log(), log().contains(EMIT + "[goodsInfoId, {goodsInfoId=42}]"));
        activity.onNewIntent(link("kstore://open?thirdId=7"));
        assertTrue(log(), log().contains(EMIT + "[thirdId, {thirdId=7}]"));
        // Both ids again favour goodsInfoId, so 43 is sent and thirdId=8 is not.
        activity.onNewIntent(link("kstore://open?goodsInfoId=43&thirdId=8"));
        assertTrue(log(), log().contains(EMIT + "[goodsInfoId, {goodsInfoId=43}]"));
        // The bare link and the MAIN intent carry no ids, so the emit total stays at 3, yet the
        // last intent still becomes the activity's intent.
        activity.onNewIntent(link("kstore://open"));
        activity.onNewIntent(new Intent(Intent.ACTION_MAIN));
        assertEquals(3, count(EMIT));
        assertEquals(activity.getIntent().getAction(), Intent.ACTION_MAIN);
    }

    @Test
    public void analyticsSessionFollowsResumeAndPause() {
        ActivityController<MainActivity> controller = start(null);
        // setup already resumed the activity once, so pause, resume, pause gives two resumes and
        // two pauses.
        controller.pause().resume().pause();
        assertEquals(2, count("MobclickAgent: onResume MainActivity"));
        assertEquals(2, count("MobclickAgent: onPause MainActivity"));
    }

    @Test
    public void fontScaleStaysFixed() {
        // The system font scale is 1.5 before launch, yet the activity's configuration must still
        // read 1.0.
        RuntimeEnvironment.setFontScale(1.5f);
        MainActivity activity = start(null).get();
        assertEquals(1.0f, activity.getResources().getConfiguration().fontScale, 0f);
    }
}
