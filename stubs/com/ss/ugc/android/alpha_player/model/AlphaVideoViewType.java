/*
 * Stand-in for the AlphaPlayer library (transparent-MP4 player; no registry serves it), only the
 * members AlphaMp4View calls: the kind of view the alpha video is drawn in.
 */
package com.ss.ugc.android.alpha_player.model;

public enum AlphaVideoViewType {
    GL_SURFACE_VIEW, GL_TEXTURE_VIEW
}
