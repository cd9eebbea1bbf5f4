package unnamed;

/**
 * 监听由外部进程引起的内容变更
 */
public interface ContentChangeListener {
    /**
     * 内容被外部进程变更时，触发此回调
     *
     * @param content 内容
     */
    void onContentChangedByOuterProcess(String content);
}
