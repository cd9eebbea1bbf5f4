package com.fennevo.live.data.source.http.response;

/**
 * The free-diamond award: its config id, the diamonds, what tapping and closing do, the gender action, when the next award comes (absolute time, ms) and whether an ad goes with it.
 */
public class GetAwardResponse implements java.io.Serializable {
    private String code;
    private long id;
    private long gold;
    private int clickAction;
    private int closeAction;
    private int genderSelectAction;
    private long nextTime;
    private boolean enabledAd;
    private boolean first;
    private boolean showDiscount;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGold() {
        return gold;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public int getClickAction() {
        return clickAction;
    }

    public void setClickAction(int clickAction) {
        this.clickAction = clickAction;
    }

    public int getCloseAction() {
        return closeAction;
    }

    public void setCloseAction(int closeAction) {
        this.closeAction = closeAction;
    }

    public int getGenderSelectAction() {
        return genderSelectAction;
    }

    public void setGenderSelectAction(int genderSelectAction) {
        this.genderSelectAction = genderSelectAction;
    }

    public long getNextTime() {
        return nextTime;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    public boolean isEnabledAd() {
        return enabledAd;
    }

    public void setEnabledAd(boolean enabledAd) {
        this.enabledAd = enabledAd;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isShowDiscount() {
        return showDiscount;
    }

    public void setShowDiscount(boolean showDiscount) {
        this.showDiscount = showDiscount;
    }
}
