/*
 * Extends Glide's ArrayPool with width- and class-keyed lookups, puts, and memory clearing or
 * level-based trimming.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public interface ResourceCache extends ArrayPool {

    <T> T get(int width, Class<T> classType);

    <T> T getExact(int width, Class<T> classType);

    <T> void put(T resource);

    @Deprecated
    <T> void put(T resource, Class<T> classType);

    void clearMemory();

    void trimMemory(int level);

}
