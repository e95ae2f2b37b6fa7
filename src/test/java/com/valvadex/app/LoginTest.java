/*
 * Drives the QQ, Weibo and WeChat login modules through the running app, feeding each the answer
 * its login flow would receive. QQ and Weibo get activity results matched to the request the
 * module started; WeChat gets an answer replayed into WXEntryActivity. A Recorder takes the JS
 * callback's arguments, so each outcome is checked as the exact list of calls in order.
 */
package com.valvadex.app;

import static com.valvadex.app.AppHarness.install;
import static com.valvadex.app.AppHarness.react;
import static com.valvadex.app.AppHarness.start;
import static com.valvadex.app.AppHarness.wechatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.tencent.connect.common.Constants;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.valvadex.app.AppHarness.Recorder;
import com.valvadex.app.login.tencent.TencentLoginModule;
import com.valvadex.app.login.weibo.WeiboLoginModule;
import com.valvadex.app.login.weixin.WeixinLoginModule;
import com.valvadex.app.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Token answer with access_token, expires_in and openid; the QQ tests pass it as the
     * "response" extra.
     */
    private static final String TOKEN = "{\"access_token\":\"t\",\"expires_in\":\"7776000\",\"openid\":\"o\"}";
    /**
     * The callback reports figureurl_qq_2 under the key figureurl, as qqLoginAnswersWithProfile
     * shows.
     */
    private static final String PROFILE = "{\"nickname\":\"n\",\"figureurl_qq_2\":\"f\"}";

    /**
     * JUnit makes a new instance for each test, so each test starts the app afresh with an empty
     * Recorder.
     */
    private final MainActivity activity = start(null).get();
    private final Recorder callback = new Recorder();

    /** Logs in to QQ and hands back the QQ app's answer. */
    private String qqLogin(int resultCode, Intent answer) {
        react().getNativeModule(TencentLoginModule.class).thirdLoginForQq(Arguments.createMap(), callback);
        // The module must start its login activity for result with Constants.REQUEST_LOGIN, and
        // the result is delivered against that same request intent.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Constants.REQUEST_LOGIN, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, resultCode, answer);
        // Only the last call is returned, because qqLoginErrors runs several logins on one
        // Recorder.
        return callback.calls.get(callback.calls.size() - 1);
    }

    @Test
    public void qqLoginAnswersWithProfile() {
        react().getNativeModule(TencentLoginModule.class).logout();
        assertEquals("[授权成功, {nickname=n, figureurl=f, openid=o}]",
                qqLogin(Activity.RESULT_OK, new Intent().putExtra("response", TOKEN).putExtra("profile", PROFILE)));
        react().getNativeModule(TencentLoginModule.class).logout();
    }

    @Test
    public void qqLoginErrors() {
        // Covers four failure paths: an error extra, a cancelled result, a response with openid
        // but no access_token, and a token with no profile. The last two share one label.
        assertEquals("[授权失败, null]", qqLogin(Activity.RESULT_OK, new Intent().putExtra("error", -6)));
        assertEquals("[取消授权, null]", qqLogin(Activity.RESULT_CANCELED, null));
        assertEquals("[其他错误, null]", qqLogin(Activity.RESULT_OK, new Intent().putExtra("response", "{\"openid\":\"o\"}")));
        assertEquals("[其他错误, null]", qqLogin(Activity.RESULT_OK, new Intent().putExtra("response", TOKEN)));
    }

    @Test
    public void weiboLogin() {
        react().getNativeModule(WeiboLoginModule.class).login(callback);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A result handed straight to onActivityResult with the QQ request code does not match the
        // Weibo request and must not reach the callback; only receiveResult on the started intent
        // does.
        activity.onActivityResult(Constants.REQUEST_LOGIN, Activity.RESULT_OK, new Intent().putExtra("access_token", "x"));
        assertTrue(callback.calls.isEmpty());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("access_token", "wb"));
        assertEquals(Arrays.asList("[wb]"), callback.calls);
    }

    @Test
    public void weiboLoginCancelAndFailureAnswerWithoutToken() {
        WeiboLoginModule weibo = react().getNativeModule(WeiboLoginModule.class);
        weibo.login(callback);
        // A cancelled result shows one toast and an error extra shows another; each still calls
        // back with no arguments, recorded as [].
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("微博登录已取消", ShadowToast.getTextOfLatestToast());
        weibo.login(callback);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertEquals("微博登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("[]", "[]"), callback.calls);
    }

    private static SendAuth.Resp auth(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // Only a successful answer carries a code; any other error code leaves it null, and the
        // callback passes that on as code=null.
        resp.code = errCode == 0 ? "wx-code" : null;
        return resp;
    }

    @Test
    public void wechatLogin() {
        WeixinLoginModule wechat = react().getNativeModule(WeixinLoginModule.class);
        // Each call runs once before and once after WeChat is installed. Without WeChat, isInstall
        // gives [false, ] and login refuses without starting an activity; with it, isInstall gives
        // [true, ] and login launches an auth request.
        wechat.isInstall(Arguments.createMap(), callback);
        wechat.thirdLogin(Arguments.createMap(), callback);
        install("com.tencent.mm");
        wechat.isInstall(Arguments.createMap(), callback);
        wechat.thirdLogin(Arguments.createMap(), callback);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getPackage());
        assertEquals("snsapi_userinfo", request.getStringExtra("scope"));
        // The success answer reaches WXEntryActivity, which hands the code to the callback as
        // {code=wx-code}.
        wechatAnswers(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_OK));
        assertEquals(Arrays.asList("[false, ]", "[手机未安装微信客户端]", "[true, ]", "[授权成功, {code=wx-code}]"), callback.calls);
    }

    @Test
    public void wechatLoginCancelAndDenial() {
        install("com.tencent.mm");
        react().getNativeModule(WeixinLoginModule.class).thirdLogin(Arguments.createMap(), callback);
        // Two answers to one login each produce their own callback, cancel first and denial
        // second, in arrival order.
        wechatAnswers(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_USER_CANCEL));
        wechatAnswers(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_AUTH_DENIED));
        assertEquals(Arrays.asList("[取消授权, {code=null}]", "[授权失败, {code=null}]"), callback.calls);
    }
}
