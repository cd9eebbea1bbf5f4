package com.fennevo.live.data.source.http.response;

/**
 * An answer without data.
 */
public class EmptyResponse {
}
