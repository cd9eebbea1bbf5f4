package unnamed;

import com.android.im.model.IMUser;

/**
 * The peers' profiles the IM client has seen, in the current user's IM database.
 */
public class UserRepository {
    private static final UserRepository instance = new UserRepository();

    public static UserRepository getInstance() {
        return instance;
    }

    public IMUser queryUser(long uid) {
        return ImDatabase.get().user(uid);
    }

    public void insertOrReplace(IMUser user) {
        ImDatabase.get().upsertUser(user);
    }
}
