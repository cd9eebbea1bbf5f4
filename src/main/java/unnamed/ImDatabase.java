package unnamed;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.android.im.model.IMBlack;
import com.android.im.model.IMUser;
import com.fennevo.live.app.VideoChatApp;

/**
 * The IM client's Room database, one file per signed-in user ("im_<uid>.db"): messages,
 * conversations, the block list and the peers' profiles. get() follows ImClientManager's user.
 */
@Database(entities = {MessagePO.class, Conversation.class, IMBlack.class, IMUser.class}, version = 1, exportSchema = false)
public abstract class ImDatabase extends RoomDatabase {

    private static ImDatabase instance;
    private static long instanceUid;

    public abstract ImQueries queries();

    public static synchronized ImQueries get() {
        long uid = ImClientManager.getInstance().user == null ? 0 : ImClientManager.getInstance().user.getUid();
        if (instance == null || instanceUid != uid) {
            if (instance != null) {
                instance.close();
            }
            instance = Room.databaseBuilder(VideoChatApp.get(), ImDatabase.class, "im_" + uid + ".db")
                    .allowMainThreadQueries().build();
            instanceUid = uid;
        }
        return instance.queries();
    }
}
