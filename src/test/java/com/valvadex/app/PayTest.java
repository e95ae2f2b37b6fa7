/*
 * Exercises the WeChat, UnionPay and Alipay payment paths and WeChat sharing through the running
 * app, with native graphics so thumbnails are actually encoded. Each test checks the request
 * intent the module starts, replays the payment app's answer where there is one, and compares the
 * Recorder's calls. A missing app is simulated by calling before install, and a present one by
 * calling after it.
 */
package com.valvadex.app;

import static com.valvadex.app.AppHarness.install;
import static com.valvadex.app.AppHarness.log;
import static com.valvadex.app.AppHarness.react;
import static com.valvadex.app.AppHarness.start;
import static com.valvadex.app.AppHarness.wechatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.valvadex.app.AppHarness.Recorder;
import com.valvadex.app.pay.alipay.AlipayModule;
import com.valvadex.app.pay.unionpay.UnionpayModule;
import com.valvadex.app.pay.weixin.WeixinPayModule;
import com.valvadex.app.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayTest {
    private final MainActivity activity = start(null).get();
    private final Recorder callback = new Recorder();

    @After
    public void unpaid() {
        // Sets the PayTask result status back to 4000 after each test, the status the first Alipay
        // call in alipayPaysOffTheMainThread expects, so a 9000 or 6001 set by one test does not
        // carry over.
        PayTask.setResultStatus("4000");
    }

    private static WritableMap map(String... keysAndValues) {
        WritableMap map = Arguments.createMap();
        // Reads the arguments as key and value pairs; an odd count reads past the end of the array
        // and throws.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static BaseResp answer(int errCode) {
        BaseResp resp = new BaseResp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void wechatPay() {
        WeixinPayModule wechat = react().getNativeModule(WeixinPayModule.class);
        // A full prepay order with seven fields; the request check looks only at appid, prepayid,
        // package and sign.
        WritableMap order = map("appid", "wx1", "partnerid", "p", "prepayid", "pre", "noncestr", "n",
                "timestamp", "1", "package", "Sign=WXPay", "sign", "s");
        // Before install, isInstall answers false and addEvent refuses without starting anything;
        // after install, both succeed.
        wechat.isInstall(callback);
        wechat.addEvent(order, callback);
        install("com.tencent.mm");
        wechat.isInstall(callback);
        wechat.addEvent(order, callback);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getPackage());
        assertEquals("wx1 pre Sign=WXPay s", request.getStringExtra("appId") + " " + request.getStringExtra("prepayId")
                + " " + request.getStringExtra("packageValue") + " " + request.getStringExtra("sign"));
        // errCode 0, passed through WXPayEntryActivity's broadcast, is reported as success with
        // {code=0}.
        wechatAnswers(WXPayEntryActivity.class, answer(0));
        assertEquals(Arrays.asList("[false, ]", "[支付失败，请先安装微信, false]", "[true, ]", "[支付成功, {code=0}]"), callback.calls);
    }

    @Test
    public void wechatPayOutcomes() {
        install("com.tencent.mm");
        react().getNativeModule(WeixinPayModule.class).addEvent(map("appid", "wx1"), callback);
        // One order is answered three times; each answer gives its own callback carrying its
        // errCode as code, in arrival order.
        wechatAnswers(WXPayEntryActivity.class, answer(-2));
        wechatAnswers(WXPayEntryActivity.class, answer(-3));
        wechatAnswers(WXPayEntryActivity.class, answer(-1));
        assertEquals(Arrays.asList("[取消支付, {code=-2}]", "[支付失败, {code=-3}]", "[其他错误, {code=-1}]"), callback.calls);
    }

    @Test
    public void wechatShareToFriendsAndMoments() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "goods.png");
        // A 400x300 PNG in the cache dir. The module turns it into a 200x150 thumbnail encoded as
        // JPEG, which the first two bytes, 0xFF 0xD8, confirm.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", picture);
        WeixinPayModule wechat = react().getNativeModule(WeixinPayModule.class);
        install("com.tencent.mm");
        // shareFriends takes a plain file path and shareToMoments a file: URI; both must load the
        // picture into a thumbnail.
        wechat.shareFriends(map("title", "t", "description", "d", "url", "https://shop/1", "imgUrl", picture.getPath()), callback);
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The scene extra tells the two shares apart: 0 for the friends share and 1 for the
        // moments share.
        assertEquals(0, request.getIntExtra("scene", -1));
        assertEquals("https://shop/1", request.getStringExtra("message.mediaObject.webpageUrl"));
        byte[] thumb = request.getByteArrayExtra("message.thumbData");
        Bitmap bitmap = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        assertEquals("200x150", bitmap.getWidth() + "x" + bitmap.getHeight());
        assertEquals((byte) 0xFF, thumb[0]);
        assertEquals((byte) 0xD8, thumb[1]);
        wechat.shareToMoments(map("title", "t", "url", "https://shop/1", "imgUrl", picture.toURI().toString()), callback);
        request = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, request.getIntExtra("scene", -1));
        assertTrue(request.hasExtra("message.thumbData"));
        // A share that starts WeChat calls back nothing; only the case without WeChat installed
        // calls back.
        assertTrue(callback.calls.isEmpty());
    }

    @Test
    public void wechatShareWithoutPictureOrWechat() {
        WeixinPayModule wechat = react().getNativeModule(WeixinPayModule.class);
        wechat.shareFriends(map("url", "https://shop/1"), callback);
        wechat.shareToMoments(map("url", "https://shop/1"), callback);
        assertEquals(Arrays.asList("[未安装微信, false]", "[未安装微信, false]"), callback.calls);
        install("com.tencent.mm");
        // With WeChat present, an unreadable picture path still shares the page, but without
        // thumbData.
        wechat.shareFriends(map("url", "https://shop/1", "imgUrl", "/no/such.png"), callback);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://shop/1", request.getStringExtra("message.mediaObject.webpageUrl"));
        assertFalse(request.hasExtra("message.thumbData"));
    }

    @Test
    public void wechatRefreshRegistersApp() {
        // The refresh broadcast, scoped to this package, must make the app register its WeChat app
        // id; idling the looper delivers it.
        activity.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
                .setPackage(activity.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertTrue(log(), log().contains("WXAPI: registerApp YOUR_WEIXIN_APP_ID"));
    }

    @Test
    public void unionpay() {
        UnionpayModule unionpay = react().getNativeModule(UnionpayModule.class);
        // Before the UnionPay app is installed the call gives [null, -1]. After install, the pay
        // activity starts with tn and mode copied over, and the callback gets [null, 0].
        unionpay.addEvent(map("tn", "201", "mode", "01"), callback);
        install("com.unionpay.uppay");
        unionpay.addEvent(map("tn", "201", "mode", "01"), callback);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("201 01", request.getStringExtra("tn") + " " + request.getStringExtra("mode"));
        assertEquals(Arrays.asList("[null, -1]", "[null, 0]"), callback.calls);
    }

    @Test
    public void alipayPaysOffTheMainThread() throws Exception {
        AlipayModule alipay = react().getNativeModule(AlipayModule.class);
        // addEvent returns before PayTask finishes, so await waits for the worker thread's
        // callback. Statuses 4000, 9000 and 6001 map to the failure, success and cancel labels.
        alipay.addEvent(map("orderInfo", "app_id=1&sign=s"), callback);
        assertEquals("[支付失败, 4000]", callback.await());
        PayTask.setResultStatus("9000");
        alipay.addEvent(map("orderInfo", "app_id=1&sign=s"), callback);
        assertEquals("[支付成功, 9000]", callback.await());
        PayTask.setResultStatus("6001");
        alipay.addEvent(map("orderInfo", "app_id=1&sign=s"), callback);
        assertEquals("[取消支付, 6001]", callback.await());
    }
}
