package unnamed;

import com.fennevo.live.module.main.MainActivity;

/**
 * A start-up task of the main screen: MainActivity runs its tasks once its start (splash) is over,
 * each with the activity; the type tells the tasks apart.
 */
public abstract class MainActivityTask {

    private boolean started;

    public void startTask(MainActivity mainActivity) {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public abstract int getType();
}
