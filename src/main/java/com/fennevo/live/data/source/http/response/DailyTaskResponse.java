package com.fennevo.live.data.source.http.response;

/**
 * The server's answer with the user's daily tasks.
 */
public class DailyTaskResponse {
}
