/*
 * Holds one chat message as a Room row in table message, keyed by msgId and indexed on convId and
 * timestamp for lookups by conversation and ordering by time. Room reads and writes the public
 * fields directly; the two getters only return fields.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A stored chat message (table message), the row form of IMMessage; convId is the conversation (the other user).
 */
@Entity(tableName = "message", indices = {@Index("convId"), @Index("timestamp")})
public class MessagePO {
    @PrimaryKey
    @NonNull
    public String msgId = "";
    public String preMsgId;
    public long seq;
    public long fromId;
    public long toId;
    public long convId;
    public String fromNick;
    public String fromAvatar;
    public int msgType;
    public int direction;
    public int status;
    public String content;
    public String extension;
    public long timestamp;
    public boolean secret;
    public long ttl;
    public boolean typing;
    public long typingTime;
    public boolean exposed;
    public int source;
    public int translateState;
    public String translatedContent;

    public int getMsgType() {
        return msgType;
    }

    public String getExtension() {
        return extension;
    }
}
