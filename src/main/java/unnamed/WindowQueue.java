package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's popup queue: one window at a time, the highest priority first (equal
 * priorities in the order they came). While the queue is disabled (the splash) windows only wait.
 * A window that declines to show disables its entry (disableWindow) and stays queued until
 * enableWindow and the next continueShow. When a shown dialog closes, the queue goes on to the next
 * entry if the closed one asked for it.
 */
public class WindowQueue {

    private static final WindowQueue instance = new WindowQueue();

    private final List<WindowRequest> requests = new ArrayList<>();
    private WindowRequest showing;
    /** Whether the showing window is being asked to show (and may decline) right now. */
    private boolean asking;
    private boolean enable = true;

    public static WindowQueue getInstance() {
        return instance;
    }

    public synchronized void setEnable(boolean enable) {
        this.enable = enable;
    }

    public synchronized boolean hasShowingWindow() {
        return showing != null;
    }

    /** Queues the request (replacing a queued one of the same name) and shows what may show. */
    public void showWindow(Activity activity, FragmentManager fragmentManager, WindowRequest request) {
        synchronized (this) {
            requests.remove(find(request.windowName));
            int index = 0;
            while (index < requests.size() && requests.get(index).priority >= request.priority) {
                index++;
            }
            requests.add(index, request);
        }
        continueShow(activity, fragmentManager);
    }

    /** Shows the first queued window that may show, unless the queue is off or one is showing. */
    public void continueShow(Activity activity, FragmentManager fragmentManager) {
        while (true) {
            WindowRequest next;
            synchronized (this) {
                if (!enable || showing != null || activity == null || activity.isFinishing()
                        || fragmentManager.isStateSaved()) {
                    return;
                }
                next = null;
                for (WindowRequest request : requests) {
                    if (request.canShow) {
                        next = request;
                        break;
                    }
                }
                if (next == null) {
                    return;
                }
                requests.remove(next);
                showing = next;
            }
            watchClose(activity, fragmentManager, next);
            asking = true;
            next.window.showDialog(activity, fragmentManager);
            synchronized (this) {
                asking = false;
                if (showing == next) {
                    return;
                }
            }
            // the window declined (disableWindow put it back): try the next one
        }
    }

    /**
     * The named window may not show: its entry waits in the queue until enableWindow. A window
     * already shown stays; one that declines while asked to show goes back to the queue.
     */
    public synchronized void disableWindow(String windowName) {
        WindowRequest request = find(windowName);
        if (request == null && asking && showing != null && showing.windowName.equals(windowName)) {
            request = showing;
            showing = null;
            requests.add(0, request);
        }
        if (request != null) {
            request.canShow = false;
        }
    }

    public synchronized void enableWindow(String windowName) {
        WindowRequest request = find(windowName);
        if (request != null) {
            request.canShow = true;
        }
    }

    private WindowRequest find(String windowName) {
        for (WindowRequest request : requests) {
            if (request.windowName.equals(windowName)) {
                return request;
            }
        }
        return null;
    }

    private void watchClose(Activity activity, FragmentManager fragmentManager, WindowRequest request) {
        if (!(request.window instanceof Fragment)) {
            return;
        }
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f != request.window) {
                    return;
                }
                fm.unregisterFragmentLifecycleCallbacks(this);
                synchronized (WindowQueue.this) {
                    if (showing != request) {
                        return;
                    }
                    showing = null;
                }
                if (request.autoShowNext) {
                    continueShow(activity, fm);
                }
            }
        }, false);
    }
}
