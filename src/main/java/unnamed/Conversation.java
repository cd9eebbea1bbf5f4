package unnamed;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A stored conversation (table conversation), one per peer uid; convId 0 is the grouped greet row
 * and -1 the grouped same-gender row. friend: -1 none, 1 friends, 2 request sent.
 */
@Entity(tableName = "conversation")
public class Conversation {
    @PrimaryKey
    public long convId;
    public int convType;
    public String nickname;
    public String avatar;
    public int gender;
    public String country;
    public boolean vip;
    public int userType;
    public String lastMsgId;
    public int lastMsgType;
    public String lastMsgContent;
    public int lastMsgDirection;
    public int lastMsgStatus;
    public long timestamp;
    public int unreadCount;
    public boolean stickyTop;
    public boolean secret;
    public int friend = -1;
    public boolean giftReceived;
    public boolean greet;

    public long getConvId() {
        return convId;
    }

    public int getFriend() {
        return friend;
    }
}
