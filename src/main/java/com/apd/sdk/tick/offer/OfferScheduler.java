package com.apd.sdk.tick.offer;

/**
 * Runs an offer job again after the given seconds.
 */
public interface OfferScheduler {
    void schedule(a_2 job, int seconds);
}
