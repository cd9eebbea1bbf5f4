/*
 * Exercises ClickThrottle's static gate: a click passes only when 500 ms have passed since the
 * stored mark, and the mark moves to now on a passed click and on a refused one.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClickThrottleTest {

    @Test
    public void rejectsSecondClickWithin500ms() {
        // lastClickTime is shared static state; zero puts the mark far in the past, so the first
        // call passes whatever earlier tests left.
        ClickThrottle.lastClickTime = 0;
        assertTrue(ClickThrottle.isCanClick());
        assertFalse(ClickThrottle.isCanClick());
    }

    @Test
    public void allowsClickAfter500msAndRejectedClickExtendsBlock() {
        // 600 ms ago is outside the 500 ms window; 400 ms ago is inside it.
        ClickThrottle.lastClickTime = System.currentTimeMillis() - 600;
        assertTrue(ClickThrottle.isCanClick());
        ClickThrottle.lastClickTime = System.currentTimeMillis() - 400;
        assertFalse(ClickThrottle.isCanClick());
        // the rejected click moved the mark to now, so the old 400 ms no longer count
        assertTrue(System.currentTimeMillis() - ClickThrottle.lastClickTime < 400);
    }
}
