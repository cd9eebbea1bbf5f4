package unnamed;

/**
 * Told by CodeCountDownTimer on each tick, when the time is up, and when it is stopped early.
 */
public interface CountDownTimerListener {
    void onTick(long millisUntilFinished);

    void onFinish();

    void onCancel();
}
