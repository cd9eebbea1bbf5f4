/*
 * Holds one page of moments tags, each a numeric id with its name, read through getList.
 */
package com.fennevo.live.data.source.http.response;

import java.util.List;

/**
 * One page of moments tags.
 */
public class MomentsTagsResponse {
    private List<Tag> list;

    public List<Tag> getList() {
        return list;
    }

    /**
     * One tag.
     */
    public static class Tag {
        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
