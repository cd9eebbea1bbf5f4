package com.ap.android.trunk.core.bridge;

/**
 * A text request's callback: before, then success or error, then after; cancel if dropped.
 */
public interface VolleyListener {
    void before();

    void success(String response);

    void error(String error);

    void after();

    void cancel();
}
