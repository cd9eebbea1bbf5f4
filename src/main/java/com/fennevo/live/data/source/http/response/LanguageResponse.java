package com.fennevo.live.data.source.http.response;

/**
 * A localized guide text from the server, with an optional image (the gift bubble guide's gift).
 */
public class LanguageResponse {
    private String url;
    private String content;

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
