package com.common.architecture.http.lifecycle;

import unnamed.RequestCallback;

/**
 * A request bound to a lifecycle: it is cancelled, and its callback silenced, at the bound event.
 */
public interface LifecycleObservable<T> {
    void enqueue(RequestCallback<T> callback);
}
