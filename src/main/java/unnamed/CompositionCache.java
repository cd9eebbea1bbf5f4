/*
 * Keeps loaded LottieComposition objects in a least-recently-used map keyed by string, shared
 * through the single DEFAULT instance that getInstance returns, while tests may build separate
 * instances. Null keys are filtered out in get and put before they reach LruCache, which rejects
 * them.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;
import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;

/*
 * 缓存 Composition 的类
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CompositionCache {
    public static final CompositionCache DEFAULT = new CompositionCache();
    /**
     * Capacity counts entries, one per key, so a 21st distinct key evicts the least recently used
     * one.
     */
    public final LruCache<String, LottieComposition> cache = new LruCache<>(20);

    @VisibleForTesting
    public CompositionCache() {}

    public static CompositionCache getInstance() {
        return DEFAULT;
    }

    public void resize(int size) {
        // Shrinking below the current count evicts the oldest entries right away.
        cache.resize(size);
    }

    @Nullable
    public LottieComposition get(@SuppressWarnings("NullableProblems") @Nullable String cacheKey) {
        if (cacheKey == null) {
            return null;
        }
        return cache.get(cacheKey);
    }

    public void put(@SuppressWarnings("NullableProblems") @Nullable String cacheKey, LottieComposition composition) {
        if (cacheKey == null) {
            return;
        }
        cache.put(cacheKey, composition);
    }

    public void clear() {
        cache.evictAll();
    }
}
