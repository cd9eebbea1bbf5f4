package com.fennevo.live.data.source.http.response;

/**
 * The server's answer with the user's daily tasks.
 */
public class DailyTaskResponse {
    private java.util.ArrayList<DailyTaskOptionResponse> dailyTaskOptionDtoList;

    public java.util.ArrayList<DailyTaskOptionResponse> getDailyTaskOptionDtoList() {
        return dailyTaskOptionDtoList;
    }
}
