package unnamed;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;

public class DiskCacheFactory implements DiskCache.Factory {
    public final long maxSize;
    public final DirectoryProvider directoryProvider;

    public interface DirectoryProvider {
        File getCacheDirectory();
    }

    /**
     * The directory is resolved only when build() runs, not at construction.
     */
    public DiskCacheFactory(final String path, String name, long diskCacheSize) {
        this(new DirectoryProvider() {
            @Override
            public File getCacheDirectory() {
                return new File(path, name);
            }
        }, diskCacheSize);
    }

    public DiskCacheFactory(final String path, long diskCacheSize) {
        this(new DirectoryProvider() {
            @Override
            public File getCacheDirectory() {
                return new File(path);
            }
        }, diskCacheSize);
    }

    public DiskCacheFactory(DirectoryProvider directoryProvider, long diskCacheSize) {
        this.maxSize = diskCacheSize;
        this.directoryProvider = directoryProvider;
    }

    @Override
    public DiskCache build() {
        final File cacheDir = directoryProvider.getCacheDirectory();

        // Returns null, meaning no disk cache, when there is no directory or it cannot be created.
        if (cacheDir == null) {
            return null;
        }

        if (!cacheDir.isDirectory()) {
            boolean result = cacheDir.mkdirs();
            if (!result) {
                return null;
            }
        }

        // An existing directory is reused as is.
        return DiskLruCacheWrapper.create(cacheDir, maxSize);
    }
}
