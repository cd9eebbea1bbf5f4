package com.zalreto.android.tracking.sdk.core.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class CoreUtils {

    /**
     * Null, an empty string, collection, map, array or JSON value count as empty.
     */
    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        if (o instanceof JSONObject) {
            return ((JSONObject) o).length() == 0;
        }
        if (o instanceof JSONArray) {
            return ((JSONArray) o).length() == 0;
        }
        return o.getClass().isArray() && Array.getLength(o) == 0;
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }

    /**
     * Swallowed exceptions of the SDK end here: they are logged and never thrown on.
     */
    public static void handleExceptions(Throwable t) {
        LogUtils.w("CoreUtils", "handled exception", t);
    }
}
