package unnamed;

/**
 * 消息总线
 */
public interface MessageBus {
    /**
     * 将消息发布到消息总线上
     *
     * @param data 发布的消息数据
     * @return 如果消息发布成功，返回true，否则返回false
     */
    boolean publish(ChatEvent data);

    /**
     * 监听指定的总线端口
     *
     * @param targetPort 监听的目的端口Id
     * @param listener 监听器
     * @return 如果消息监听器添加成功，返回true，否则返回false
     */
    boolean addListener(String targetPort, EventListener listener);

    /**
     * 移除指定总线端口监听
     *
     * @param targetPort 监听的目的端口Id
     * @param listener 监听器
     * @return 如果消息监听器移除成功，返回true，否则返回false
     */
    boolean removeListener(String targetPort, EventListener listener);


    /**
     * 在新的线程将事件发送到总线上
     *
     * @param data 待发送的事件
     */
    void asyncPublishInNewThread(final ChatEvent data);
}
