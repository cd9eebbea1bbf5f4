package com.common.architecture.http.lifecycle;

/**
 * Something with a lifecycle that an HTTP call can be bound to.
 */
public interface LifecycleProvider {
}
