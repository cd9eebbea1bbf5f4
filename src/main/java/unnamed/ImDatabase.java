package unnamed;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.android.im.model.IMBlack;
import com.android.im.model.IMUser;
import com.fennevo.live.app.VideoChatApp;

/**
 * The IM client's Room database, one file per signed-in user ("im_<uid>.db"): messages,
 * conversations, the block list and the peers' profiles. get() follows ImClientManager's user
 * (and the running Application).
 */
@Database(entities = {MessagePO.class, Conversation.class, IMBlack.class, IMUser.class}, version = 1, exportSchema = false)
public abstract class ImDatabase extends RoomDatabase {

    private static ImDatabase instance;
    private static long instanceUid;
    private static Context instanceContext;

    public abstract ImQueries queries();

    public static synchronized ImQueries get() {
        long uid = ImClientManager.getInstance().user == null ? 0 : ImClientManager.getInstance().user.getUid();
        Context context = VideoChatApp.get();
        if (instance == null || instanceUid != uid || instanceContext != context) {
            if (instance != null) {
                instance.close();
            }
            instance = Room.databaseBuilder(context, ImDatabase.class, "im_" + uid + ".db")
                    .allowMainThreadQueries().build();
            instanceUid = uid;
            instanceContext = context;
        }
        return instance.queries();
    }
}
