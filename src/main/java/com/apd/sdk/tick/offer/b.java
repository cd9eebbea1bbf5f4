package com.apd.sdk.tick.offer;

import android.os.Handler;
import android.os.Message;

/**
 * The offer manager: its main-thread handler runs offer jobs when they are due, and its scheduler
 * puts a job on it after the job's interval.
 */
public class b {
    public Handler handler;
    public final OfferScheduler scheduler = new OfferScheduler() {
        @Override
        public void schedule(a_2 job, int seconds) {
            if (handler != null) {
                handler.sendMessageDelayed(Message.obtain(handler, OfferHandler.RUN_JOB, job), seconds * 1000L);
            }
        }
    };
}
