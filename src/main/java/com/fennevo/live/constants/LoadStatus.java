package com.fennevo.live.constants;

/**
 * Where a load stands: not started, running, done, failed.
 */
public enum LoadStatus {
    IDLE,
    RUNNING,
    SUCCESS,
    FAILURE
}
