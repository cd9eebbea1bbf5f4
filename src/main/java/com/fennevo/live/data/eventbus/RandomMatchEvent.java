package com.fennevo.live.data.eventbus;

/**
 * Random matching is to start, and from where.
 */
public class RandomMatchEvent {
    private final String from;

    public RandomMatchEvent(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }
}
