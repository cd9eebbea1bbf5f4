package com.zalreto.android.tracking.sdk.core.utils;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {

    /**
     * Pairs keys[i] with values[i]; keys without a value are left out.
     */
    public static Map<String, Object> fromArrays(String[] keys, Object[] values) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keys.length && i < values.length; i++) {
            map.put(keys[i], values[i]);
        }
        return map;
    }

    public static String getString(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : value.toString();
    }

    /**
     * A number or numeric text gives its int value; anything else gives 0.
     */
    public static int getInt(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
