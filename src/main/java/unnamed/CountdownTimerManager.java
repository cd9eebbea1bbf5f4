package unnamed;

import android.os.CountDownTimer;

/**
 * The free-diamond countdown: runs until the next award is due; while it runs no award is asked
 * for. Its end says so ("token_award_countdown_end"): the main screen asks for the next award.
 */
public class CountdownTimerManager {

    private static final CountdownTimerManager instance = new CountdownTimerManager();
    private CountDownTimer timer;
    private boolean start;

    public static CountdownTimerManager get() {
        return instance;
    }

    public void initTimer(long millis) {
        if (timer != null) {
            timer.cancel();
        }
        start = true;
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                start = false;
                EventBus.getDefault().sendNoMsg("token_award_countdown_end");
            }
        };
        timer.start();
    }

    public boolean isStart() {
        return start;
    }
}
