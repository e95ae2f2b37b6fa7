/*
 * Sets up the application-wide React Native host and the analytics SDK. The host's package list
 * decides which native modules JavaScript can reach, and MainActivity reaches this same host
 * through getReactNativeHost. onCreate prepares native library loading and analytics settings when
 * the process starts, before any activity runs.
 */
package com.valvadex.app;

import android.app.Application;

import com.eguma.barcodescanner.BarcodeScannerPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.github.yamill.orientation.OrientationPackage;
import com.imagepicker.ImagePickerPackage;
import com.joshblour.reactnativepermissions.ReactNativePermissionsPackage;
import com.lwansbrough.RCTCamera.RCTCameraPackage;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.valvadex.app.date.DatePickerPackage;
import com.valvadex.app.login.ThirdLoginReactPackage;
import com.valvadex.app.pay.alipay.AlipayPackage;
import com.valvadex.app.pay.unionpay.UnionpayPackage;
import com.valvadex.app.pay.weixin.WeixinPayPackage;
import com.valvadex.app.statistic.DplusReactPackage;
import com.valvadex.app.system.SystemPackage;
import com.valvadex.app.ui.UIPackage;
import com.yoloci.fileupload.FileUploadPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    /**
     * One host per application; its instance manager and the React context it creates outlive
     * individual activities.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected boolean getUseDeveloperSupport() {
            // False loads the JS bundle from the app's packaged assets instead of a development
            // server, and disables the developer menu.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Each entry adds native modules or views to the bridge; a package missing here cannot
            // be used from JavaScript even if an activity lists it.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new OrientationPackage(),
                    new ImagePickerPackage(),
                    new WeixinPayPackage(),
                    new AlipayPackage(),
                    new UnionpayPackage(),
                    new DatePickerPackage(),
                    new FileUploadPackage(),
                    new BarcodeScannerPackage(),
                    new SystemPackage(),
                    new ReactNativePermissionsPackage(),
                    new RCTCameraPackage(),
                    new ThirdLoginReactPackage(),
                    new UIPackage(),
                    new DplusReactPackage()
            );
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before React Native loads its native libraries.
        SoLoader.init(this, /* native exopackage */ false);
        UMConfigure.init(this,null,null,UMConfigure.DEVICE_TYPE_PHONE,null);
        // These calls turn on the analytics SDK's logging and debug mode unconditionally, with no
        // build check around them.
        UMConfigure.setLogEnabled(true);
        MobclickAgent.setDebugMode(true);
        MobclickAgent.setScenarioType(this,MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
