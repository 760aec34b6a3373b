// Replaces com.xg.xroot.utils.GsonUtil of the xroot library (not served by any registry).
package com.xg.xroot.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonUtil {

    /**
     * Parses json into clazz; null for null, empty or malformed json.
     */
    public static <T> T Str2Bean(String json, Class<T> clazz) {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
