/*
 * Exposes WeChat payment, install checks and web-page sharing to JavaScript as the native module
 * WeixinPayManager. Payment takes two steps: addEvent stores the JavaScript callback and sends a
 * PayReq, and the result arrives later as a wx_pay broadcast. The receiver registered in the
 * constructor turns that broadcast into a message and a code for the stored callback, and it stays
 * registered until the host is destroyed. Sharing sends a web-page message with a JPEG thumbnail
 * of at most 32768 pixels.
 */
package com.valvadex.app.pay.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinPayModule extends ReactContextBaseJavaModule {

    public static final String TAG = "WeixinPayModule";
    /**
     * Static, so the context stays reachable without a module instance; each construction
     * overwrites it.
     */
    public static ReactApplicationContext reactApplicationContext;
    public static final String BROADCAST_WX_PAY = "wx_pay";
    public static final String EXTRA_WX_PAY_ERR_CODE = "extra_wx_pay_err_code";
    private BroadcastReceiver receiver;
    /**
     * Holds the callback of the most recent addEvent call; a later payment replaces it, so only
     * the newest caller hears the result.
     */
    private Callback callback;

    public WeixinPayModule(final ReactApplicationContext reactContext) {
        super(reactContext);
        reactApplicationContext = reactContext;

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (callback != null) {

                    // A broadcast without the extra reads as -7, which maps to the other-error
                    // message.
                    int code = intent.getIntExtra(EXTRA_WX_PAY_ERR_CODE, -7);
                    Log.d(TAG, "onReceive: code: " + code);
                    // Maps 0 to success, -2 to cancelled, -3 to failed and every other code to
                    // other error; the raw code also goes out in params under the key code.
                    String errString = code == 0 ? "支付成功" : code == -2 ? "取消支付" : code == -3 ? "支付失败" : "其他错误";
                    WritableMap params = new WritableNativeMap();
                    params.putInt("code", code);
                    callback.invoke(errString, params);
                }
            }
        };
        final IntentFilter intentFilter = new IntentFilter(BROADCAST_WX_PAY);
        // The flag overload exists only from API 33; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            reactContext.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            reactContext.registerReceiver(receiver, intentFilter);
        }
//        addLifecycleEventListener: 向需要监听React Native生命周期的宿主app添加LifecycleEventListener。
//        当Activity调用onPause事件时，就会收到LifecycleEventListener中的onHostPause事件
//        当Activity调用onResume事件时，就会收到LifecycleEventListener中的onHostResume事件
        reactContext.addLifecycleEventListener(new LifecycleEventListener() {
            @Override
            public void onHostResume() {

            }

            @Override
            public void onHostPause() {

            }

            @Override
            public void onHostDestroy() {
                // Nulling the field after unregistering stops a second destroy event from
                // unregistering the receiver again.
                if (receiver != null) {
                    reactContext.unregisterReceiver(receiver);
                    receiver = null;
                }
            }
        });
    }

    @Override
    public String getName() {
        return "WeixinPayManager";
    }

    /**
     * 判断微信安装
     *
     * @param callback
     */
    @ReactMethod
    public void isInstall(Callback callback) {
        // Reports the result as the strings true or false, not as booleans, with an empty second
        // argument.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(getCurrentActivity(), WeixinPayConfig.APP_ID, true);

        if (msgApi.isWXAppInstalled()) {
            callback.invoke("true", "");
        } else {
            callback.invoke("false", "");
        }
    }

    /**
     * 发起微信支付
     *
     * @param args
     * @param callback
     */
    @ReactMethod
    public void addEvent(ReadableMap args, Callback callback) {

        Log.d("WX_PAY", "入参：" + args.toString());

        PayReq request;

        this.callback = callback;
        // The API is built with the appid from args, not with WeixinPayConfig, so the install
        // check and the request both use the caller's app ID.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(getCurrentActivity(), args.getString("appid"), true);

        if (msgApi.isWXAppInstalled()) {

            request = new PayReq();
            // Every field is read as a string under the lowercase keys appid, partnerid, prepayid,
            // noncestr, timestamp, package and sign.
            request.appId = args.getString("appid");
            request.partnerId = args.getString("partnerid");
            request.prepayId = args.getString("prepayid");
            request.nonceStr = args.getString("noncestr");
            request.timeStamp = args.getString("timestamp");
            request.packageValue = args.getString("package");
            request.sign = args.getString("sign");
            // sendReq only reports whether the request was handed to WeChat; the payment outcome
            // reaches the stored callback later through the receiver.
            boolean sent = msgApi.sendReq(request);
            Log.d("WX_PAY", "发起支付：" + sent);

        } else if (callback != null) {
            // With WeChat missing, the callback gets a message and false right away.
            callback.invoke("支付失败，请先安装微信", false);
        }
    }

    /**
     * 微信分享好友
     *
     * @param args
     * @param callback
     */
    @ReactMethod
    public void shareFriends(ReadableMap args, Callback callback) {
        Log.d("微信分享好友", "入参：" + args.toString());
        IWXAPI api = WXAPIFactory.createWXAPI(getCurrentActivity(), WeixinPayConfig.APP_ID, true);

        if (api.isWXAppInstalled()) {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // WXSceneSession sends to a friend's chat; shareToMoments differs only in using
            // WXSceneTimeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;

            WXMediaMessage message = new WXMediaMessage();
            req.message = message;
            message.description = args.getString("description");
            message.title = args.getString("title");
            // Loads imgUrl synchronously; if loading or decoding fails, thumbData is null and the
            // message goes out without a thumbnail.
            message.thumbData = thumbData(Utils.toByteArray(args.getString("imgUrl")));
            String url = args.getString("url");

            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = url;
            message.mediaObject = webpageObject;

            // On this path the callback is never invoked; only the log records whether sending
            // started.
            boolean sent = api.sendReq(req);
            Log.d("WX_SHARE", "开始分享好友：" + sent);

        } else {
            Log.d("WX_SHARE", "未安装微信，无法分享");
            if (callback != null) {
                callback.invoke("未安装微信", false);
            }
        }
    }

    /**
     * 微信分享信息到朋友圈
     *
     * @param args
     * @param callback
     */
    @ReactMethod
    public void shareToMoments(ReadableMap args, Callback callback) {
        Log.d("微信分享朋友圈", "入参：" + args.toString());
        IWXAPI api = WXAPIFactory.createWXAPI(getCurrentActivity(), WeixinPayConfig.APP_ID, true);

        if (api.isWXAppInstalled()) {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.scene = SendMessageToWX.Req.WXSceneTimeline;

            WXMediaMessage message = new WXMediaMessage();
            req.message = message;
            message.description = args.getString("description");
            message.title = args.getString("title");
            message.thumbData = thumbData(Utils.toByteArray(args.getString("imgUrl")));
            String url = args.getString("url");

            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = url;
            message.mediaObject = webpageObject;

            boolean sent = api.sendReq(req);
            Log.d("WX_SHARE", "开始分享朋友圈：" + sent);
        } else {
            Log.d("WX_SHARE", "未安装微信，无法分享");
            if (callback != null) {
                callback.invoke("未安装微信", false);
            }
        }
    }

    /**
     * Decodes, scales and JPEG-encodes the image bytes, then recycles the scaled bitmap; null or
     * undecodable bytes give null.
     */
    private static byte[] thumbData(byte[] imageData) {
        return Utils.toByteArray(thumb(imageData), true);
    }

    private static Bitmap thumb(Bitmap bmp) {
        Bitmap bitmap = null;
        if (bmp != null) {
            int THUMB_SIZE = 32768;
            // Picks the integer factor that brings the pixel count to at most 32768. For 1024x768:
            // 786432/32768 = 24, its square root is about 4.9, ceil gives 5, and the result is
            // 204x153, or 31212 pixels. Images of 32768 pixels or fewer get factor 1 and keep
            // their size.
            int compressTimes = (int) Math.ceil(Math.sqrt(bmp.getWidth() * bmp.getHeight() * 1.0F / THUMB_SIZE));
            bitmap = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / compressTimes, bmp.getHeight() / compressTimes, true);
        }

        return bitmap;
    }

    private static Bitmap thumb(byte[] imageData) {
        Bitmap bitmap = null;
        if (imageData != null) {
            Bitmap temp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            bitmap = thumb(temp);
            // temp is recycled only when a new bitmap was created; otherwise the caller's recycle
            // in thumbData frees it. If decoding fails, both are null and nothing is recycled.
            if (bitmap != temp) temp.recycle();
        }

        return bitmap;
    }
}
