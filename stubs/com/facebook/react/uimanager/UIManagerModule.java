// Stand-in for React Native's UIManagerModule: the native module through which JS makes and
// updates views, by the name of their view manager.
package com.facebook.react.uimanager;

import android.util.SparseArray;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIManagerModule extends ReactContextBaseJavaModule {
    private final Map<String, ViewManager> mViewManagers = new HashMap<>();
    private final SparseArray<View> mViews = new SparseArray<>();

    public UIManagerModule(ReactApplicationContext reactContext, List<ViewManager> viewManagers) {
        super(reactContext);
        for (ViewManager viewManager : viewManagers) {
            mViewManagers.put(viewManager.getName(), viewManager);
        }
    }

    @Override
    public String getName() {
        return "UIManager";
    }

    @ReactMethod
    public void createView(int tag, String className, int rootViewTag, ReadableMap props) {
        // Unlike React Native, which queues view operations for the UI thread, this stub creates
        // and updates the view at once on the calling thread.
        ViewManager viewManager = mViewManagers.get(className);
        View view = viewManager.createViewInstance(new ThemedReactContext(getReactApplicationContext(), getCurrentActivity()));
        view.setId(tag);
        mViews.put(tag, view);
        updateView(tag, className, props);
    }

    @ReactMethod
    public void updateView(int tag, String className, ReadableMap props) {
        mViewManagers.get(className).updateProperties(mViews.get(tag), props);
    }

    public View resolveView(int tag) {
        return mViews.get(tag);
    }
}
