package com.fennevo.live.data.source.http.response;

/**
 * The app-wide settings the server hands out.
 */
public class AppConfigResponse {
}
