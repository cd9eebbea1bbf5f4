package com.applovin.exoplayer2.e.i;

import com.applovin.exoplayer2.e.h_2;

/* Stand-in: the program-stream extractor of AppLovin's shaded ExoPlayer (obfuscated names of one SDK build that
 * no served applovin-sdk has); b() is its factory call, making one new extractor. */
public final class w implements h_2 {

    public static h_2[] b() {
        return new h_2[]{new w()};
    }
}
