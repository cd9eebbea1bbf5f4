package unnamed;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Glide's disk cache strategies under the app's names.
 */
public final class DiskCacheMode {
    public static final DiskCacheStrategy DEFAULT = DiskCacheStrategy.AUTOMATIC;
    public static final DiskCacheStrategy CACHE_ALL = DiskCacheStrategy.ALL;
    public static final DiskCacheStrategy CACHE_DATA = DiskCacheStrategy.DATA;

    private DiskCacheMode() {
    }
}
