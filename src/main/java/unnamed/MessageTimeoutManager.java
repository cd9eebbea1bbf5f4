/*
 * Tracks outgoing IM frames by task id so each frame can time out until its task is acknowledged.
 * add wraps a frame in a MessageTimeout bound to the shared connection, skipping heartbeat and
 * typing frames. remove drops the entry and cancels its timer. The map is concurrent, so add and
 * remove may be called from different threads.
 */
package unnamed;

import com.cloud.im.proto.PbFrame;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息超时管理器
 */
public class MessageTimeoutManager implements MessageTimeoutHandler {

    /**
     * 等待发送消息
     */
    public Map<String, MessageTimeout> messages = new ConcurrentHashMap<>();
    public ImConnection connection;


    public MessageTimeoutManager(ImConnection connection) {
        this.connection = connection;
    }

    @Override
    public void add(PbFrame.Frame msg, String taskId) {
        if (msg == null) {
            return;
        }

        final int cmd = msg.getCmd();
        // 指令259和1287不加入超时管理
        if (cmd != PbFrame.Cmd.HEARTBEAT_REQ_VALUE && cmd != PbFrame.Cmd.TYPING_VALUE) {
            // A repeated task id keeps the first frame and its timer, and the new frame is
            // ignored, though the log line still prints the size.
            if (!messages.containsKey(taskId)) { //原有messages中不存在
                MessageTimeout messageTimeout = new MessageTimeout(connection, msg, taskId);
                messages.put(taskId, messageTimeout);
            }
            AppLog.i("message timeout", "添加消息超发送超时管理器, cmd=" + msg.getCmd() + ", 当前管理器消息数：" + messages.size());
        }
    }

    @Override
    public void remove(String taskId) {
        // Removing an unknown or already-removed id returns null and does nothing, so duplicate
        // acknowledgements are harmless.
        MessageTimeout messageTimeout = messages.remove(taskId);
        if (messageTimeout != null) {
            PbFrame.Frame msg = messageTimeout.getMsg();
            messageTimeout.cancel();
            AppLog.i("message timeout", "从发送消息管理器移除消息, cmd=" + msg.getCmd());
        }
    }

    @Override
    public void onReConnected() {

    }
}
