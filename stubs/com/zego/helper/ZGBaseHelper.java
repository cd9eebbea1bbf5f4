/*
 * Stand-in for the Zego video SDK's helper (ZGBaseHelper over ZegoLiveRoom), which no registry serves
 * and whose camera and renderer a host without a device lacks: only the members the app calls. The
 * preview is a placeholder frame of one colour.
 */
package com.zego.helper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.zego.zegoliveroom.callback.IZegoSnapshotCompletionCallback;

public class ZGBaseHelper {
    static final int PREVIEW_WIDTH = 360;
    static final int PREVIEW_HEIGHT = 640;

    private static final ZGBaseHelper INSTANCE = new ZGBaseHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ZGBaseHelper sharedInstance() {
        return INSTANCE;
    }

    /** Hands a copy of the current preview frame to the callback on the main thread. */
    public void takePreviewSnapshot(IZegoSnapshotCompletionCallback callback) {
        Bitmap frame = Bitmap.createBitmap(PREVIEW_WIDTH, PREVIEW_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        mainHandler.post(() -> callback.onZegoSnapshotCompletion(frame));
    }
}
