/*
 * Stand-in for the AlphaPlayer library (transparent-MP4 player; no registry serves it), only the
 * members AlphaMp4View calls: how the video is fitted to its view.
 */
package com.ss.ugc.android.alpha_player.model;

public enum ScaleType {
    ScaleToFill, ScaleAspectFitCenter, ScaleAspectFill;

    /** The scale type of a number given in a play source; an unknown number gives null. */
    public static ScaleType convertFrom(int type) {
        return type >= 0 && type < values().length ? values()[type] : null;
    }
}
