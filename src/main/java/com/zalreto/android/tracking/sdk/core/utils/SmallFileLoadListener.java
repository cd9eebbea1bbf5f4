/*
 * Callback that receives either a failure message or the resulting file.
 */
package com.zalreto.android.tracking.sdk.core.utils;

import androidx.annotation.Keep;

import java.io.File;

@Keep
public interface SmallFileLoadListener {
    void failed(String msg);

    void success(File file);
}
