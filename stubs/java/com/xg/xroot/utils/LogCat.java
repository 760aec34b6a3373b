// Replaces com.xg.xroot.utils.LogCat of the xroot library (not served by any registry).
package com.xg.xroot.utils;

import android.util.Log;

public class LogCat {

    public static void e(String msg) {
        Log.e("LogCat", String.valueOf(msg));
    }
}
