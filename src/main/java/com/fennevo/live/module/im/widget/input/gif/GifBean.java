/*
 * Holds one GIF's URL, width, height and animated flag, readable through getters only; this class
 * has no setters.
 */
package com.fennevo.live.module.im.widget.input.gif;

/**
 * One GIF of the GIF panel.
 */
public class GifBean {
    private String url;
    private int width;
    private int height;
    private boolean anim;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isAnim() {
        return anim;
    }
}
