// Stand-in for the UnionPay payment plug-in: answers unpaid. Without the UnionPay app it gives
// PLUGIN_NOT_FOUND; with it, it starts the app with tn and mode.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public class UPPayAssistEx {
    public static final String UPPAY_PACKAGE = "com.unionpay.uppay";
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        try {
            activity.getPackageManager().getPackageInfo(UPPAY_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return PLUGIN_NOT_FOUND;
        }
        activity.startActivity(new Intent().setPackage(UPPAY_PACKAGE).putExtra("tn", orderInfo).putExtra("mode", mode));
        return PLUGIN_VALID;
    }
}
