package com.fennevo.live.module.im.widget.input.gif;

/**
 * One GIF of the GIF panel.
 */
public class GifBean {
}
