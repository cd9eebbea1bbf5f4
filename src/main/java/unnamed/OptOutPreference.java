/*
 * Stores a boolean opt-out flag under the key "optOutFlag" in SharedPreferences, using the
 * PreferenceField base and its Future-supplied preferences.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class OptOutPreference extends PreferenceField<Boolean> {

    public OptOutPreference(final Future<SharedPreferences> future) {
        super(future, "optOutFlag");
    }

    @Override
    public void load(final SharedPreferences sp) {
        // Reads false when the key has never been written.
        value = sp.getBoolean(key, false);
    }

    @Override
    public void save(final SharedPreferences.Editor e, final Boolean val) {
        e.putBoolean(key, val);
        // apply saves in the background and does not report errors.
        e.apply();
    }
}
