package unnamed;

import com.fennevo.live.data.im.IMLiveUserWrapper;
import com.module.common.analytics.tga.VideoCallTrackerInfo;

/**
 * One user called into a party call: pending until they enter, then the time billing started;
 * the timeout that cancels an unanswered invite, and whether the session is in the history.
 */
public class CallSession {
    public final IMLiveUserWrapper userWrapper;
    public final VideoCallTrackerInfo trackerInfo;
    public boolean pending = true;
    public long startTime;
    public Runnable timeoutRunnable;
    public boolean inHistory;

    public CallSession(IMLiveUserWrapper userWrapper, VideoCallTrackerInfo trackerInfo) {
        this.userWrapper = userWrapper;
        this.trackerInfo = trackerInfo;
    }
}
