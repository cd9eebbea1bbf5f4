package com.fennevo.live.module.fairyboard;

import java.io.Serializable;

/**
 * Where a full-screen fairy-board list goes on from a board tab: the tab ("hot" or a language tag),
 * its region, the page type (AVATAR or VIDEO), the next page, whether more pages exist, and the
 * position of the anchor opened.
 */
public class FairyBoardPage implements Serializable {
    private final String language;
    private final String region;
    private final String pageType;
    private final int nextPage;
    private final boolean hasMore;
    private final int startPosition;

    public FairyBoardPage(String language, String region, String pageType, int nextPage, boolean hasMore, int startPosition) {
        this.language = language;
        this.region = region;
        this.pageType = pageType;
        this.nextPage = nextPage;
        this.hasMore = hasMore;
        this.startPosition = startPosition;
    }

    public String getLanguage() {
        return language;
    }

    public String getRegion() {
        return region;
    }

    public String getPageType() {
        return pageType;
    }

    public int getNextPage() {
        return nextPage;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public int getStartPosition() {
        return startPosition;
    }
}
