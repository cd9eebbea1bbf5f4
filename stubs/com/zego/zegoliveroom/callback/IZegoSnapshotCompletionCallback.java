/*
 * Stand-in for the Zego video SDK's snapshot callback (see ZGBaseHelper).
 */
package com.zego.zegoliveroom.callback;

import android.graphics.Bitmap;

public interface IZegoSnapshotCompletionCallback {
    void onZegoSnapshotCompletion(Bitmap bitmap);
}
