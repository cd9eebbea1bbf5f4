package com.fennevo.live.module.dreamlover;

import java.io.Serializable;

/**
 * Where a DreamLover video list starts: the feed style, the next page to load and the position of
 * the first video shown.
 */
public class DreamLoverPage implements Serializable {
    private final int style;
    private final int page;
    private final int startPosition;

    public DreamLoverPage(int style, int page, int startPosition) {
        this.style = style;
        this.page = page;
        this.startPosition = startPosition;
    }

    public int getStyle() {
        return style;
    }

    public int getPage() {
        return page;
    }

    public int getStartPosition() {
        return startPosition;
    }
}
