package com.applovin.exoplayer2.g;

/* Stand-in: a type of AppLovin's shaded ExoPlayer (com.applovin.exoplayer2, obfuscated names of one SDK build that no
 * served applovin-sdk has); only named as a type by unnamed/AnalyticsListenerStubs. */
public final class a_2 {
}
