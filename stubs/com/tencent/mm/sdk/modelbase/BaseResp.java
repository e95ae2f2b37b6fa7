// Stand-in for the WeChat SDK's BaseResp: the WeChat app's answer, carried field by field in a Bundle.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        /**
         * In the WeChat SDK, ERR_AUTH_DENIED is -4 and -3 is ERR_SENT_FAILED; this stub gives -3.
         */
        int ERR_AUTH_DENIED = -3;
    }

    public static final String RESP_CLASS = "_wxapi_resp";
    public int errCode;
    public String errStr;
    public String transaction;

    public void toBundle(Bundle bundle) {
        bundle.putString(RESP_CLASS, getClass().getName());
        BaseReq.putFields(bundle, "", this);
    }

    public void fromBundle(Bundle bundle) {
        try {
            for (Field field : getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && bundle.containsKey(field.getName())) {
                    field.set(this, bundle.get(field.getName()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
