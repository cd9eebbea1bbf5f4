package com.applovin.exoplayer2.common.a;

import java.util.Collection;

/* Stand-in: the multimap type of the Guava copy in AppLovin's shaded ExoPlayer (obfuscated names of one SDK build
 * that no served applovin-sdk has); a(key) gives the values kept under the key. */
public interface ap<K, V> {

    Collection<V> a(K key);
}
