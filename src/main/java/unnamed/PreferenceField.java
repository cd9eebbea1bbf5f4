/*
 * Wraps one preference value whose SharedPreferences arrive through a Future. Subclasses supply
 * load and save; get() loads once, and set() stores the value and marks it loaded.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * One value kept under a key of SharedPreferences that are opened in the background: read on the
 * first get(), written by set().
 */
public abstract class PreferenceField<T> {

    public final Future<SharedPreferences> future;
    public final String key;
    public T value;
    private boolean loaded;

    public PreferenceField(Future<SharedPreferences> future, String key) {
        this.future = future;
        this.key = key;
    }

    public abstract void load(SharedPreferences sp);

    public abstract void save(SharedPreferences.Editor e, T val);

    /**
     * Synchronized, so two first calls cannot both run load; the first call blocks until the
     * future completes.
     */
    public synchronized T get() {
        if (!loaded) {
            load(preferences());
            loaded = true;
        }
        return value;
    }

    public synchronized void set(T val) {
        value = val;
        // Marking it loaded means a later get() returns val without rereading it from the
        // preferences.
        loaded = true;
        save(preferences().edit(), val);
    }

    private SharedPreferences preferences() {
        try {
            return future.get();
        } catch (InterruptedException | ExecutionException e) {
            // Interruption or a failed load becomes an unchecked exception thrown from get() or
            // set().
            throw new IllegalStateException("Cannot read preferences for " + key, e);
        }
    }
}
