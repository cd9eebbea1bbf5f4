package com.apd.sdk.tick.offer;

import android.os.Handler;
import android.os.Message;

/**
 * The offer manager: its main-thread handler a runs offer jobs when they are due, and c puts a job
 * on it after the job's interval.
 */
public class b {
    public Handler a;
    public final OfferScheduler c = new OfferScheduler() {
        @Override
        public void schedule(a_2 job, int seconds) {
            if (a != null) {
                a.sendMessageDelayed(Message.obtain(a, b$b.RUN_JOB, job), seconds * 1000L);
            }
        }
    };
}
