// Replaces com.xg.xroot.utils.ToastUtil of the xroot library (not served by any registry).
package com.xg.xroot.utils;

import android.widget.Toast;

public class ToastUtil {

    /**
     * A short toast on the application context given to SPrefUtil.init.
     */
    public static void ToastSystemInfo(String msg) {
        Toast.makeText(SPrefUtil.appContext, msg, Toast.LENGTH_SHORT).show();
    }
}
