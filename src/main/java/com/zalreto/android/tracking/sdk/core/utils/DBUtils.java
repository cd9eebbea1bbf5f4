/*
 * Builds ContentValues that pair each column name with the string at the same index of values.
 */
package com.zalreto.android.tracking.sdk.core.utils;

import android.content.ContentValues;

public class DBUtils {

    public static ContentValues buildContentValues(String[] columns, String[] values) {
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            // values must be at least as long as columns, or this throws
            // ArrayIndexOutOfBoundsException.
            contentValues.put(columns[i], values[i]);
        }
        return contentValues;
    }
}
