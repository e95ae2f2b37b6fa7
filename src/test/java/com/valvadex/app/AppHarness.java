/*
 * Lets the tests drive the app as Android would and then inspect it. Activities start through
 * their whole lifecycle, the live React context is read from the application's host, and
 * assertions run over the ShadowLog text, where calls into JS show up as log lines. Recorder
 * collects what native code hands to JS callbacks and promises, with each call flattened to one
 * string.
 */
package com.valvadex.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app as Android does and reads what reached the JS side and the log.
 */
class AppHarness {
    static ActivityController<MainActivity> start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static ReactContext react() {
        // This is null until the React instance has built its context, so callers start an
        // activity first.
        return ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    static String log() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Each entry becomes a "tag: msg" line, the form the tests' expected strings use, for
            // example "MobclickAgent: onResume MainActivity".
            log.append(item.tag).append(": ").append(item.msg).append('\n');
        }
        return log.toString();
    }

    static int count(String line) {
        // Pattern.quote makes brackets and dots match literally. Limit -1 keeps trailing empty
        // pieces, so n matches always give n+1 pieces: two matches give 3 pieces and a count of 2.
        return log().split(java.util.regex.Pattern.quote(line), -1).length - 1;
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The WeChat app's answer, opening the app's entry activity as WeChat does. */
    static void wechatAnswers(Class<? extends Activity> entryActivity, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Robolectric.buildActivity(entryActivity, new Intent().putExtras(bundle)).setup();
        // Idling the main looper delivers the broadcast the entry activity sent, so the callback
        // has been recorded by the time this returns.
        ShadowLooper.idleMainLooper();
    }

    /** A JS callback or promise that keeps what it was handed. */
    static class Recorder implements Callback, Promise {
        final List<String> calls = new ArrayList<>();

        @Override
        public synchronized void invoke(Object... args) {
            calls.add(Arrays.toString(args));
            notifyAll();
        }

        /** Waits for a call made off the main thread. */
        synchronized String await() throws InterruptedException {
            // Waits at most about five seconds, in 100 ms steps, and notifyAll in invoke wakes it
            // early. If nothing arrives, calls.remove(0) throws on the empty list and the test
            // fails.
            for (long end = System.currentTimeMillis() + 5000; calls.isEmpty() && System.currentTimeMillis() < end; ) {
                wait(100);
            }
            return calls.remove(0);
        }

        @Override
        public void resolve(Object value) {
            calls.add("resolve " + value);
        }

        @Override
        public void reject(String code) {
            calls.add("reject " + code);
        }
    }
}
