package com.fennevo.live.data.source.http.response;

import java.io.Serializable;

/**
 * The diamonds a watched rewarded ad earns, and how many more ads may be watched (-1: no limit
 * shown).
 */
public class AdRewardResponse implements Serializable {
    private int gold;
    private int count;

    public AdRewardResponse() {
    }

    public AdRewardResponse(int gold, int count) {
        this.gold = gold;
        this.count = count;
    }

    public int getGold() {
        return gold;
    }

    public int getCount() {
        return count;
    }
}
