package unnamed;

import com.android.im.model.message.CmdType;

/**
 * Commands from the server or a peer, with their data (a message id, an IMMessage, a JSON text).
 */
public interface CommandHandler {
    void onSimpleCommand(CmdType cmdType, Object data);
}
