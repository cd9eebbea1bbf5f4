package com.fennevo.live.data.source.http.response;

/**
 * The server's heart-match limits for the user.
 */
public class HeartMatchCountResponse {
}
