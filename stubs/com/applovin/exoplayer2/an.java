package com.applovin.exoplayer2;

/* Stand-in: the player type of AppLovin's shaded ExoPlayer (obfuscated names of one SDK build that no served
 * applovin-sdk has) with the nested types unnamed/AnalyticsListenerStubs names; no member is called. */
public interface an {

    final class a_2 {
    }

    final class c {
    }

    final class d {
    }

    final class e {
    }
}
