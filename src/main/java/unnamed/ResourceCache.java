package unnamed;

public interface ResourceCache {

    <T> T get(int width, Class<T> classType);

    <T> T getExact(int width, Class<T> classType);

    <T> void put(T resource);

    /**
     * Deprecated; new code should use the single-argument put.
     */
    @Deprecated
    <T> void put(T resource, Class<T> classType);

    void clearMemory();

    void trimMemory(int level);

}
