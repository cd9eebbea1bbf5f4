package com.fennevo.live.data.source.http.response;

/**
 * A page of comments under a moment.
 */
public class MomentsCommentsResponse {

    /** One comment. */
    public static class Comment {
    }
}
