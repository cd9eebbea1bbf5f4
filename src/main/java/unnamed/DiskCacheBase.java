/*
 * Base for disk caches under the app's cache directory. It opens one LRU cache per directory name
 * and turns caller keys into keys the cache accepts, and subclasses do the reading and saving.
 */
package unnamed;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * description 本地文件存储基类：缓存目录下的 LRU 磁盘缓存
 */
public abstract class DiskCacheBase {

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, the size past which least-recently used entries are
     * evicted.
     */
    public static final long MAX_SIZE = 10 * 1024 * 1024;

    public DiskLruCache diskCache;

    public DiskCacheBase(String dirName, Context context) {
        try {
            // App version 1 and one value per entry. If open throws, the trace is printed and
            // diskCache stays null.
            diskCache = DiskLruCache.open(new File(context.getCacheDir(), dirName), 1, 1, MAX_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 缓存 key 只能是 [a-z0-9_-]，取原 key 的 MD5
     */
    public String getValidateKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // %032x keeps leading zeros, so every digest becomes exactly 32 lowercase hex
            // characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }

    public abstract <V> V getObjCache(String key, Class<V> clazz);

    public abstract <V> List<V> getCacheList(String key, Class<V> clazz);

    public abstract boolean saveCache(String key, Object obj);
}
