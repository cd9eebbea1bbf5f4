package unnamed;

import com.android.im.model.newmsg.IMMessage;

/**
 * Messages of a call's live chat, which are not stored.
 */
public interface LiveMessageHandler {
    void onMessageReceived(IMMessage message);
}
