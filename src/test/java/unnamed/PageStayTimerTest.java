/*
 * Checks the shared PageStayTimer singleton: stay time counts from a page's first entry, reading
 * it consumes the entry, and a page never entered reads as zero.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PageStayTimerTest {

    @Test
    public void stayTimeIsMeasuredFromFirstEntryAndConsumed() {
        PageStayTimer timer = PageStayTimer.get();
        // The timer is a singleton shared across tests, so earlier entries are cleared first.
        timer.clear();
        timer.enterPage("home");
        timer.enterTimes.put("home", System.currentTimeMillis() - 1000);
        timer.enterPage("home"); // entering again keeps the first time
        float stay = timer.getStayTime("home");
        assertTrue(stay >= 1000 && stay < 5000);
        assertEquals(0f, timer.getStayTime("home"), 0f);
    }

    @Test
    public void unknownPageHasNoStayTime() {
        PageStayTimer.get().clear();
        assertEquals(0f, PageStayTimer.get().getStayTime("never"), 0f);
    }
}
