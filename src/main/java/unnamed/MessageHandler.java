package unnamed;

import com.android.im.model.IMUser;
import com.android.im.model.message.ChatStatus;
import com.android.im.model.newmsg.IMMessage;

/**
 * Chat messages as the IM client stores them: one received, one being sent, a status change.
 */
public interface MessageHandler {
    void onMessageReceived(IMMessage message);

    void onMessageSending(IMMessage message, IMUser toUser);

    void onMessageStatusChanged(String msgId, long seqId, ChatStatus status);
}
