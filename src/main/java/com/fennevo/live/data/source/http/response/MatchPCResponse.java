package com.fennevo.live.data.source.http.response;

/**
 * A call turned into a paid (or friend) call: its room and its price a minute.
 */
public class MatchPCResponse {
    private String roomId;
    private int price;

    public String getRoomId() {
        return roomId;
    }

    public int getPrice() {
        return price;
    }
}
