package com.applovin.exoplayer2.e;

/* Stand-in: the extractor type of AppLovin's shaded ExoPlayer (obfuscated names of one SDK build that no served
 * applovin-sdk has); unnamed/ExtractorFactory only makes and returns extractors of it. */
public interface h_2 {
}
