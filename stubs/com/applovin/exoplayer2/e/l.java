package com.applovin.exoplayer2.e;

import android.net.Uri;

import java.util.Map;

/* Stand-in: the extractors-factory type of AppLovin's shaded ExoPlayer (obfuscated names of one SDK build that no
 * served applovin-sdk has), with the two members unnamed/ExtractorFactory implements. */
public interface l {

    h_2[] createExtractors();

    h_2[] a(Uri uri, Map map);
}
