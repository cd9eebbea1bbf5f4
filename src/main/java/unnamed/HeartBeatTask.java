/*
 * A main-activity task of type 0 that, after the base start, posts a "token_heart_beat" event only
 * when guide group 0 is enabled.
 */
package unnamed;

import com.fennevo.live.module.main.MainActivity;

public class HeartBeatTask extends MainActivityTask {
    @Override
    public void startTask(MainActivity mainActivity) {
        super.startTask(mainActivity);
        if (GuideGroupManager.getInstance().isGuideGroupEnable(0)) {
            EventBus.getDefault().sendNoMsg("token_heart_beat");
        }
    }

    @Override
    public int getType() {
        return 0;
    }
}
