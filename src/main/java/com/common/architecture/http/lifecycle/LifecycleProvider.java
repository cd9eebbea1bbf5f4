package com.common.architecture.http.lifecycle;

import androidx.lifecycle.Lifecycle;

/**
 * Something with a lifecycle that a request can be bound to.
 */
public interface LifecycleProvider {

    /**
     * Runs the action once, when this provider reaches the event.
     */
    void runOnLifecycleEvent(Lifecycle.Event event, Runnable action);
}
