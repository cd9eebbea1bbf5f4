package com.fennevo.live.data.source.http.response;

/**
 * A page of comments under a moment.
 */
public class MomentsCommentsResponse {

    /** One comment. */
    public static class Comment {
        private long id;
        private String content;

        public long getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
