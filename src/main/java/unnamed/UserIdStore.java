/*
 * Returns a per-install user id kept in private SharedPreferences, creating it once from a random
 * UUID.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UserIdStore {

    /**
     * Synchronized on the class, so concurrent first calls cannot each store a different id.
     */
    public static synchronized String getUserId(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(
                "FyberPreferences", Context.MODE_PRIVATE);

        String _id = settings.getString(
                "STATE_GENERATED_USERID_KEY", null);

        if (_id == null) {

            String id = UUID.randomUUID().toString();
            String sha1Id = HashUtils.sha1(id);

            // If HashUtils.sha1 gives null or "nosha1", the raw UUID is stored instead of its
            // hash.
            if (sha1Id != null && !sha1Id.equals("nosha1"))
                _id = sha1Id;
            else
                _id = id;

            SharedPreferences.Editor ed = settings.edit();

            ed.putString("STATE_GENERATED_USERID_KEY", _id);
            // commit writes synchronously, so the id is saved before it is returned.
            ed.commit();
        }

        return _id;
    }

}
