package com.android.im.http.model;

/** One item of the gift panel's shop page; organicData is the product it shows. */
public class IMGiftShopBean {
    public Object organicData;
    public boolean isVip;

    public IMGiftShopBean() {
    }

    public IMGiftShopBean(Object organicData, boolean isVip) {
        this.organicData = organicData;
        this.isVip = isVip;
    }
}
