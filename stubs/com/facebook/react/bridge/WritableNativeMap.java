// Stand-in for React Native's WritableNativeMap: a plain map whose toString shows its entries.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WritableNativeMap implements WritableMap {
    private final Map<String, Object> mEntries = new LinkedHashMap<>();

    @Override
    public boolean hasKey(String name) {
        return mEntries.containsKey(name);
    }

    @Override
    public String getString(String name) {
        // A missing key gives null in this stub, whereas React Native's native map throws
        // NoSuchKeyException.
        return (String) mEntries.get(name);
    }

    @Override
    public int getInt(String name) {
        return (Integer) mEntries.get(name);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(mEntries);
    }

    @Override
    public void putString(String key, String value) {
        mEntries.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mEntries.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        mEntries.put(key, value);
    }

    @Override
    public String toString() {
        return mEntries.toString();
    }
}
