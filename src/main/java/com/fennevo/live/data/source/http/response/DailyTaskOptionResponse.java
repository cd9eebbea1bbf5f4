package com.fennevo.live.data.source.http.response;

import java.util.ArrayList;

/**
 * One group of daily tasks (taskType 1: the daily check-in) with its options.
 */
public class DailyTaskOptionResponse {
    private int taskType;
    private ArrayList<TaskOptionResponse> taskOptionDtoList;

    public int getTaskType() {
        return taskType;
    }

    public ArrayList<TaskOptionResponse> getTaskOptionDtoList() {
        return taskOptionDtoList;
    }
}
