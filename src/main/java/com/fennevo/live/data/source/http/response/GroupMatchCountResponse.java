package com.fennevo.live.data.source.http.response;

/**
 * How many free multiple (group) matches the user has left today.
 */
public class GroupMatchCountResponse {
    private int result;

    public int getResult() {
        return result;
    }
}
