package com.common.architecture.http.lifecycle;

/**
 * An HTTP call bound to a lifecycle.
 */
public interface LifecycleObservable<T> {
}
