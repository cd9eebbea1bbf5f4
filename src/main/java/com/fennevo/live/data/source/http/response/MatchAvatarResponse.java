package com.fennevo.live.data.source.http.response;

/**
 * Avatars of real users for the match entry's avatar rows.
 */
public class MatchAvatarResponse {
    private java.util.ArrayList<String> result;

    public java.util.ArrayList<String> getResult() {
        return result;
    }
}
