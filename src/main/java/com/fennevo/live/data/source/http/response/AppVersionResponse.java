package com.fennevo.live.data.source.http.response;

import java.io.Serializable;

/**
 * The server's latest app version: type 1 is a forced update, the link opens the store page.
 */
public class AppVersionResponse implements Serializable {
    private String version;
    private String promptText;
    private int type;
    private String link;

    public String getVersion() {
        return version;
    }

    public String getPromptText() {
        return promptText;
    }

    public int getType() {
        return type;
    }

    public String getLink() {
        return link;
    }
}
