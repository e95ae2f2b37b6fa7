/*
 * Exposes getSystemInfo to JavaScript under the name SystemModule and resolves a promise with
 * device and OS fields read from android.os.Build.
 */
package com.valvadex.app.system;

import android.os.Build;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

public class SystemModule extends ReactContextBaseJavaModule {

    public SystemModule(ReactApplicationContext reactContext) {
        super(reactContext);

    }

    @Override
    public String getName() {
        return "SystemModule";
    }

    /**
     * 获取系统参数
     * @param promise
     */
    @ReactMethod
    public void getSystemInfo(Promise promise) {
        Log.d("SystemModule","获取系统参数");
        WritableMap writableMap = Arguments.createMap();
        // Keys are flat strings, so VERSION.SDK_INT is one key containing a dot, not a nested map.
        writableMap.putString("MODEL",Build.MODEL);
        writableMap.putString("DISPLAY",Build.DISPLAY);
        writableMap.putString("PRODUCT",Build.PRODUCT);
        writableMap.putString("DEVICE",Build.DEVICE);
        writableMap.putString("BRAND",Build.BRAND);
        writableMap.putString("MANUFACTURER",Build.MANUFACTURER);
        // SDK_INT is stored as an int; every other value is a string.
        writableMap.putInt("VERSION.SDK_INT",Build.VERSION.SDK_INT);
        // BASE_OS exists only from API 23, so older devices get no VERSION.BASE_OS key at all
        // rather than a null value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            writableMap.putString("VERSION.BASE_OS",Build.VERSION.BASE_OS);
        }
        writableMap.putString("VERSION.RELEASE",Build.VERSION.RELEASE);
        writableMap.putString("VERSION.CODENAME",Build.VERSION.CODENAME);
        writableMap.putString("VERSION.INCREMENTAL",Build.VERSION.INCREMENTAL);

        // There is no reject path; the promise is resolved once with the filled map.
        promise.resolve(writableMap);
    }
}
