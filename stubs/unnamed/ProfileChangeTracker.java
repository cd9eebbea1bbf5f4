package unnamed;

import com.facebook.Profile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Facebook SDK's ProfileTracker, under the app's name (Facebook sign-in is not on this
 * host; see standin.FacebookHost): while it tracks (from its creation), it is told each change of the
 * current profile.
 */
public abstract class ProfileChangeTracker {

    private static final List<ProfileChangeTracker> tracking = new CopyOnWriteArrayList<>();

    public ProfileChangeTracker() {
        startTracking();
    }

    protected abstract void onProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        if (!tracking.contains(this)) {
            tracking.add(this);
        }
    }

    public void stopTracking() {
        tracking.remove(this);
    }

    public static void dispatch(Profile oldProfile, Profile currentProfile) {
        for (ProfileChangeTracker tracker : tracking) {
            tracker.onProfileChanged(oldProfile, currentProfile);
        }
    }
}
