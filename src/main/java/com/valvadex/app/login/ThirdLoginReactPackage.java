/*
 * Hands React Native the three login modules in one package, each built on the same
 * ReactApplicationContext. The JS side reaches each module by its own name, and the package
 * contributes no native views.
 */
package com.valvadex.app.login;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.valvadex.app.login.tencent.TencentLoginModule;
import com.valvadex.app.login.weibo.WeiboLoginModule;
import com.valvadex.app.login.weixin.WeixinLoginModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the QQ, Weibo and WeChat login modules.
 */
public class ThirdLoginReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new list and new module objects are built on every call, so no module instance is
        // shared between calls.
        return Arrays.<NativeModule>asList(
                new TencentLoginModule(reactContext),
                new WeiboLoginModule(reactContext),
                new WeixinLoginModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
