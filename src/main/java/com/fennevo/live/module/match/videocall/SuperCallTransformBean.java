package com.fennevo.live.module.match.videocall;

/**
 * The content of the in-call "super call to friend" waiting message: whether the friend is added by
 * itself (auto) and the call's price a minute.
 */
public class SuperCallTransformBean {
    private final boolean isAdd;
    private final int price;

    public SuperCallTransformBean(boolean isAdd, int price) {
        this.isAdd = isAdd;
        this.price = price;
    }
}
