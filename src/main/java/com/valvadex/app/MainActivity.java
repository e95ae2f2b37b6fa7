/*
 * Hosts the React Native UI and turns view-intent links into JavaScript events. When an
 * ACTION_VIEW intent carries a goodsInfoId or thirdId query parameter, that value is emitted
 * through the device event emitter under the same name. A link that arrives at launch is sent by a
 * listener that waits for the React context, or sent directly when the context already exists. A
 * link that arrives while the activity is running goes through onNewIntent. The listener is
 * registered in onCreate and removed in onDestroy, and both paths share a cached React context
 * field.
 */
package com.valvadex.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.joshblour.reactnativepermissions.ReactNativePermissionsPackage;
import com.lwansbrough.RCTCamera.RCTCameraPackage;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

public class MainActivity extends ReactActivity implements DefaultHardwareBackBtnHandler {

    public static final String TAG = "MainActivity";
    /**
     * Cached React context used to emit events; the listener sets it only while it is still null,
     * and every onNewIntent call refreshes it.
     */
    private ReactContext reactContext;
    /**
     * Kept so onDestroy can remove this same listener instance from the shared instance manager.
     */
    private ReactInstanceManager.ReactInstanceEventListener deepLinkListener;

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "KstoreApp";
    }

    /**
     * A list of packages used by the app. The host loads only the packages listed in
     * MainApplication, so a package added here must be listed there as well.
     */
    protected List<ReactPackage> getPackages() {
        return Arrays.<ReactPackage>asList(
                new RCTCameraPackage(),
                new ReactNativePermissionsPackage()
        );
    }

    /**
     * Replaces the configuration with defaults on every call, so user settings such as font scale
     * (reset to 1) do not change how this activity's resources resolve.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Paired with the call in onPause so the analytics agent can track the time between resume and
     * pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Log.w(TAG, "onResume: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Log.w(TAG, "onPause: ");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Forward deep-link parameters to JS once the React context is ready
        deepLinkListener = new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
                // Reads the activity's intent when the context becomes ready, so a link stored by
                // onNewIntent before then is the one sent.
                Intent intent = getIntent();
                String action = intent.getAction();
                if (reactContext == null) {
                    reactContext = getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
                }
                if (Intent.ACTION_VIEW.equals(action)) {
                    Uri data = intent.getData();
                    if (data != null) {
                        WritableMap params = Arguments.createMap();

                        // goodsInfoId takes precedence over thirdId: a link with
                        // ?goodsInfoId=42&thirdId=7 emits only a goodsInfoId event carrying
                        // {goodsInfoId: "42"}. A link with neither parameter emits nothing.
                        if (data.getQueryParameter("goodsInfoId") != null) {
                            String goodsInfoId = data.getQueryParameter("goodsInfoId");
                            params.putString("goodsInfoId", goodsInfoId);
                            Log.d("货品Id1",goodsInfoId);
                            reactContext
                                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("goodsInfoId", params);
                        }else if (data.getQueryParameter("thirdId") != null) {
                            String thirdId = data.getQueryParameter("thirdId");
                            params.putString("thirdId", thirdId);
                            Log.d("店铺Id1",thirdId);
                            reactContext
                                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("thirdId", params);
                        }
                    }
                }
            }
        };
        // Registered before super.onCreate so that a context which starts loading during that call
        // still reaches this listener.
        getReactNativeHost().getReactInstanceManager().addReactInstanceEventListener(deepLinkListener);
        // A context left from an earlier activity is already initialized and will not call the
        // listener again, so a new launch hands its intent to it directly; a recreated activity
        // (savedInstanceState set) has sent its link already.
        ReactContext initializedContext = getReactInstanceManager().getCurrentReactContext();
        super.onCreate(savedInstanceState);
        if (initializedContext != null && savedInstanceState == null) {
            deepLinkListener.onReactContextInitialized(initializedContext);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The instance manager belongs to the application-wide host and outlives this activity, so
        // the listener is removed to stop it acting on a destroyed activity.
        getReactInstanceManager().removeReactInstanceEventListener(deepLinkListener);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that a later getIntent call, including the listener's, sees this link rather
        // than the launch intent.
        setIntent(intent);
        String action = intent.getAction();

        // Null if no React context exists yet; the listener in onCreate then sends this link once
        // the context is ready.
        reactContext = getReactInstanceManager().getCurrentReactContext();

        if (reactContext != null && Intent.ACTION_VIEW.equals(action)) {
            Uri data = intent.getData();

            if(data != null){
                WritableMap params = Arguments.createMap();

                // Same precedence as in the listener: goodsInfoId is checked first, and thirdId
                // only when goodsInfoId is absent.
                if (data.getQueryParameter("goodsInfoId") != null) {
                    String goodsInfoId = data.getQueryParameter("goodsInfoId");
                    params.putString("goodsInfoId", goodsInfoId);
                    Log.d("货品Id1",goodsInfoId);
                    reactContext
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("goodsInfoId", params);
                } else if (data.getQueryParameter("thirdId") != null) {
                    String thirdId = data.getQueryParameter("thirdId");
                    params.putString("thirdId", thirdId);
                    Log.d("店铺Id1",thirdId);
                    reactContext
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("thirdId", params);
                }
            }
        }
    }

}
