/*
 * Forwards messages to an IHandler held only through a weak reference, so a queued message does
 * not keep the receiver alive. After the receiver is garbage-collected, incoming messages are
 * silently dropped.
 */
package com.zalreto.android.tracking.sdk.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

@Keep
public class WeakHandler extends Handler {
    private final WeakReference<IHandler> mRef;

    /**
     * This constructor binds to the calling thread's looper, as Handler's no-argument constructor
     * does.
     */
    public WeakHandler(IHandler ref) {
        mRef = new WeakReference<IHandler>(ref);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        IHandler ref = mRef.get();
        if (ref != null && msg != null) {
            ref.handleMessage(msg);
        }
    }

    @Keep
    public interface IHandler {
        void handleMessage(Message msg);
    }

    public WeakHandler(@Nullable Looper looper, IHandler handler) {
        super(looper);
        mRef = new WeakReference<IHandler>(handler);
    }
}
