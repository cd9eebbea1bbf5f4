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

    /** How long (ms) the guide stays; set by the screen from the config. */
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
