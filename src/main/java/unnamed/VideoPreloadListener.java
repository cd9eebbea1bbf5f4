package unnamed;

/**
 * What VideoPreloader tells of the video it preloads: ready to play after the given load time (ms),
 * or failed.
 */
public interface VideoPreloadListener {

    void onPreloadPublishSuccess(long time);

    void onPreloadPlayFailure();
}
