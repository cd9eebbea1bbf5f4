/*
 * Keeps string values in one private SharedPreferences file; put writes with apply, so the disk
 * write is asynchronous while a following get already sees the new value.
 */
package unnamed;

import android.content.Context;

/**
 * The ads SDK's key-value store in SharedPreferences "ap_sdk_store".
 */
public class SpStore {
    private static final String NAME = "ap_sdk_store";

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * defValue comes back when the key was never stored.
     */
    public static String get(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
