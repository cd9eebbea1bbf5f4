package com.fennevo.live.data.source.http.request;

/**
 * Asks for the reward of a watched Fyber rewarded video in a scene; the request id makes each
 * request its own.
 */
public class FyberAdConfigRequest {
    private final String scene;
    private final String requestId;

    public FyberAdConfigRequest(String scene, String requestId) {
        this.scene = scene;
        this.requestId = requestId;
    }
}
