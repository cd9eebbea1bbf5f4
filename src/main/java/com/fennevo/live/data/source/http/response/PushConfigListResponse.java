/*
 * Wraps the list of push rules the server hands out.
 */
package com.fennevo.live.data.source.http.response;

import java.util.List;

/**
 * The push rules the server hands out.
 */
public class PushConfigListResponse {

    private List<PushConfigResponse> result;

    public List<PushConfigResponse> getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Prints only the rule count, or null when there is no list, so logging never dumps every
        // rule.
        return "PushConfigListResponse{result=" + (result == null ? null : result.size() + " rules") + "}";
    }
}
