/*
 * Stores the current user's block list in ImDatabase: add or replace an entry, delete one by uid,
 * and read all blocked uids.
 */
package unnamed;

import com.android.im.model.IMBlack;

import java.util.HashSet;
import java.util.Set;

/**
 * The block list of the current user's IM database.
 */
public class BlackListDao {
    private static final BlackListDao instance = new BlackListDao();

    public static BlackListDao getInstance() {
        return instance;
    }

    public void insertOrReplace(IMBlack black) {
        ImDatabase.get().upsertBlack(black);
    }

    public void delete(long uid) {
        ImDatabase.get().deleteBlack(uid);
    }

    public Set<Long> queryAll() {
        // Copies the uids into a new set, so duplicates collapse and the caller may change the set
        // freely.
        return new HashSet<>(ImDatabase.get().blackUids());
    }
}
