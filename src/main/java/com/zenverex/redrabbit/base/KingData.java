package com.zenverex.redrabbit.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The one process-wide store of Strings that screens hand to the next screen (kingData in the
 * base classes). The keys are the ones of utils/JackKey.
 */
public final class KingData {

    static final KingData INSTANCE = new KingData();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    private KingData() {
    }

    public void putData(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    /**
     * "" for a key never put, so that a screen opened from outside (WXPayEntryActivity) can switch
     * on the value.
     */
    public String getData(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public void remove(String key) {
        values.remove(key);
    }
}
