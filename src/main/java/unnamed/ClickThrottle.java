package unnamed;

/**
 * 短时间多次点击限制。
 */
public class ClickThrottle {
    public static long lastClickTime;

    /**
     * 调用一次该方法，最小间隔500ms才能返回true
     *
     * @return true 为本次操作离上次操作的时间间隔超过 500ms
     * false 为本次操作离上次操作的时间间隔不足 500ms
     */
    public static boolean isCanClick() {

        long currentTime = System.currentTimeMillis();
        // The timestamp updates even when a click is rejected, so rapid taps keep extending the
        // block. For example, taps at 0, 400 and 800 ms return true, false, false.
        boolean ret = (currentTime - lastClickTime) >= 500;
        lastClickTime = currentTime;
        return ret;
    }
}
