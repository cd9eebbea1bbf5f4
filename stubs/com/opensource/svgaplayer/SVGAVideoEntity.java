/*
 * Stand-in for the SVGAPlayer library (com.opensource.svgaplayer, not served here): a parsed SVGA
 * animation, kept as the file's bytes.
 */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final byte[] data;

    public SVGAVideoEntity(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
