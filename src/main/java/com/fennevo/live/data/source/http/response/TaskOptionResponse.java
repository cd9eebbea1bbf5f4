package com.fennevo.live.data.source.http.response;

/**
 * One daily task option: completedProgress 1 when done, receiveAward 2 when its award is taken.
 */
public class TaskOptionResponse {
    private int completedProgress;
    private int receiveAward;

    public int getCompletedProgress() {
        return completedProgress;
    }

    public int getReceiveAward() {
        return receiveAward;
    }
}
