// Replaces com.xg.xroot.utils.SPrefUtil of the xroot library (not served by any registry).
package com.xg.xroot.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Values kept in one SharedPreferences file: Strings and booleans as such, other objects as Gson
 * JSON. The application calls init(Context) once in its onCreate; ToastUtil uses the same context.
 */
public class SPrefUtil {

    static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences("xroot_prefs", Context.MODE_PRIVATE);
    }

    public static class Key {
        /** First launch flag: true until the guide has been passed. */
        public static final String ISFIRST = "is_first";
    }

    public static class Function {

        public static void putData(String key, Object value) {
            SharedPreferences.Editor editor = prefs().edit();
            if (value == null || value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else {
                editor.putString(key, new Gson().toJson(value));
            }
            editor.apply();
        }

        /** Null when absent. */
        public static String getData(String key) {
            return prefs().getString(key, null);
        }

        public static String getData(String key, String def) {
            return prefs().getString(key, def);
        }

        public static boolean getData(String key, boolean def) {
            return prefs().getBoolean(key, def);
        }

        public static void removeData(String key) {
            prefs().edit().remove(key).apply();
        }
    }
}
