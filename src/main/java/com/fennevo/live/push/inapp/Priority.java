package com.fennevo.live.push.inapp;

/**
 * How urgent an in-app floating notification is; a HIGH one (an incoming call) rings.
 */
public enum Priority {
    LOW,
    NORMAL,
    HIGH
}
