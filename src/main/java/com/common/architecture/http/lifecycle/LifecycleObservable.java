package com.common.architecture.http.lifecycle;

import unnamed.Callback2;

/**
 * A request bound to a lifecycle: it is cancelled, and its callback silenced, at the bound event.
 */
public interface LifecycleObservable<T> {
    void enqueue(Callback2<T> callback);
}
