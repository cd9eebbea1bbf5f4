/*
 * Holds a gift's display and price fields, set once by the constructor, and a map of tracking
 * parameters that buildTGAParams fills before returning the same object, so the call can be
 * chained right after construction.
 */
package com.android.im.http.model;

import java.util.HashMap;
import java.util.Map;

/** A gift being sent: what it is, its price and kind, and its tracking parameters. */
public class IMGiftBean {
    public String animation;
    public long id;
    public String image;
    public String name;
    public int giftType;
    public long value;
    public int kind;
    public boolean voice;
    public Map<String, Object> tgaParams = new HashMap<>();

    public IMGiftBean(String animation, long id, String image, String name, int giftType, long value, int kind, boolean voice) {
        this.animation = animation;
        this.id = id;
        this.image = image;
        this.name = name;
        this.giftType = giftType;
        this.value = value;
        this.kind = kind;
        this.voice = voice;
    }

    /**
     * Calling it again overwrites the same four keys rather than adding entries; the ints are
     * stored in the map as boxed Integers.
     */
    public IMGiftBean buildTGAParams(int from, int style, int entryType, int tgaType) {
        tgaParams.put("from", from);
        tgaParams.put("style", style);
        tgaParams.put("entry_type", entryType);
        tgaParams.put("tga_type", tgaType);
        return this;
    }
}
