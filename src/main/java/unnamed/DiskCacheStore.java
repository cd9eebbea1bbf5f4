/*
 * Stores and loads objects in a DiskLruCache inherited from DiskCacheBase, one cache entry per
 * key, with the serialized data at value index 0. Every lookup or edit first passes the key
 * through getValidateKey, and CacheStreamUtils does the serializing. Read failures become null or
 * an empty list, not exceptions, and saveCache reports the outcome as a boolean.
 */
package unnamed;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * description 本地文件存储管理
 */
public class DiskCacheStore extends DiskCacheBase {

    /**
     * 初始化缓存文件夹
     */
    public DiskCacheStore(String dirName, Context context) {
        super(dirName, context);
    }

    /**
     * 获取对象种类的数据
     *
     * @param clazz 传回的对象类型
     */
    @Override
    public <V> V getObjCache(String key, Class<V> clazz) {
        try {
            // The raw key is converted here so that a read and a save of the same key reach the
            // same entry.
            String cacheKey = getValidateKey(key);
            DiskLruCache.Snapshot snapshot = diskCache.get(cacheKey);
            // A null snapshot means no entry exists for the key, so the method falls through to
            // return null.
            if (snapshot != null) {
                return CacheStreamUtils.readStream(snapshot.getInputStream(0), clazz);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取泛型列表的数据
     */
    @Override
    public <V> List<V> getCacheList(String key, Class<V> clazz) {
        try {
            String cacheKey = getValidateKey(key);
            DiskLruCache.Snapshot snapshot = diskCache.get(cacheKey);
            if (snapshot != null) {
                return CacheStreamUtils.readListStream(snapshot.getInputStream(0), clazz);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing entry and an IO error both produce a new empty list, so callers cannot tell
        // them apart.
        return new ArrayList<>();
    }

    /**
     * 保存缓存数据
     */
    @Override
    public boolean saveCache(String key, Object obj) {
        boolean res = false;
        try {
            String cacheKey = getValidateKey(key);
            // DiskLruCache.edit returns null while another edit of the entry is open; the
            // following call then throws, and the broad catch turns that into false.
            DiskLruCache.Editor edit = diskCache.edit(cacheKey);
            OutputStream os = edit.newOutputStream(0);
            boolean written = CacheStreamUtils.writeToStream(os, obj);
            if (written) {
                edit.commit();
            } else {
                // Aborting discards the partial write, so the earlier value for the key, if any,
                // stays readable.
                edit.abort();
            }
            // Writes the journal out after either commit or abort.
            diskCache.flush();
            // True only when the object was written and committed.
            res = written;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

}
