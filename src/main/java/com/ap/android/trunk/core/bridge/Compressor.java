/*
 * Compresses a byte array by delegating directly to CompressUtils.
 */
package com.ap.android.trunk.core.bridge;

import androidx.annotation.Keep;

import unnamed.CompressUtils;

@Keep
public class Compressor {

    public static byte[] compress(byte[] data) {
        return CompressUtils.compress(data);
    }
}
