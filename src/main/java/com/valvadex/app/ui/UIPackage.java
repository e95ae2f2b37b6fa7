/*
 * Builds all three objects anew on each call, so JS can both call the crop module and render two
 * web view components. AppTest creates those components by the names InterceptWebView and
 * GoodsDetailWebView.
 */
package com.valvadex.app.ui;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.valvadex.app.image.crop.ImageCropModule;

import java.util.Arrays;
import java.util.List;

/**
 * Registers the web view managers and the image crop module.
 */
public class UIPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new ImageCropModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(new CustomWebViewManager(), new GoodsDetailWebViewManager());
    }
}
