package com.apd.sdk.tick.offer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The offer manager's handler: runs the offer job a message carries.
 */
public class OfferHandler extends Handler {
    static final int RUN_JOB = 1;
    public final b manager;

    public OfferHandler(b manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == RUN_JOB && msg.obj instanceof a_2) {
            ((a_2) msg.obj).pull();
        }
    }
}
