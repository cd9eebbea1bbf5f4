/*
 * Callbacks for preload publish success, failure and timeout, and for play completion;
 * preloadCompat is a query the implementer answers.
 */
package unnamed;

/**
 * 预加载回调接口
 */
public interface PreloadListener {

    boolean preloadCompat();

    /**
     * 预加载发布超时
     */
    void onPreloadPublishTimeOut();

    /**
     * 预加载播放结束
     */
    void onPreloadPlayComplete();

    /**
     * 预加载发布成功
     *
     * @param preloadPtsSeekTime 预加载时间偏移量
     */
    void onPreloadPublishSuccess(long preloadPtsSeekTime);

    /**
     * 预加载发布失败
     */
    void onPreloadPublishFailure();
}
