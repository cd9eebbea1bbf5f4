package com.fennevo.live.data.source.http.response;

import com.fennevo.live.module.im.widget.input.gif.GifBean;

import java.util.List;

/**
 * One page of trending GIFs and the position the next page starts at.
 */
public class GifTrendingResponse {
    private List<GifBean> results;
    private String next;

    public List<GifBean> getResults() {
        return results;
    }

    public String getNext() {
        return next;
    }
}
