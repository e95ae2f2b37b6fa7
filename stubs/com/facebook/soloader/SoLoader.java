// Stand-in for React Native's SoLoader: the stand-in bridge has no native library to load.
package com.facebook.soloader;

import android.content.Context;
import android.util.Log;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
        Log.i("SoLoader", "init: no native library to load");
    }
}
