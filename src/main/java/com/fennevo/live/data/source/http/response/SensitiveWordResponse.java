package com.fennevo.live.data.source.http.response;

/**
 * The words that chat and profiles may not use.
 */
public class SensitiveWordResponse {
    private java.util.ArrayList<String> result;

    public java.util.ArrayList<String> getResult() {
        return result;
    }
}
