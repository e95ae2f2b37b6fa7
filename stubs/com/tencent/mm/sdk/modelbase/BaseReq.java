// Stand-in for the WeChat SDK's BaseReq: a request to the WeChat app, written field by field into a
// Bundle (nested objects as "field.subfield").
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The WeChat SDK writes fixed keys beginning "_wxapi_" and a command type, not bare field names,
 * so a Bundle built here does not match its layout.
 */
public abstract class BaseReq {
    public String transaction;

    public void toBundle(Bundle bundle) {
        bundle.putString("_wxapi_req", getClass().getName());
        putFields(bundle, "", this);
    }

    static void putFields(Bundle bundle, String prefix, Object object) {
        try {
            for (Field field : object.getClass().getFields()) {
                Object value = field.get(object);
                String key = prefix + field.getName();
                if (Modifier.isStatic(field.getModifiers()) || value == null) {
                    continue;
                } else if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof byte[]) {
                    bundle.putByteArray(key, (byte[]) value);
                } else {
                    putFields(bundle, key + ".", value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
