/*
 * Process-wide singleton that times how long a page stays open. enterPage records the first entry
 * time for a name, and repeat calls keep the original time. getStayTime returns the elapsed
 * milliseconds and forgets the entry, so a second call returns 0, as does a name that was never
 * entered.
 */
package unnamed;

import java.util.HashMap;

public class PageStayTimer {

    public static final PageStayTimer instance = new PageStayTimer();
    public HashMap<String, Long> enterTimes = new HashMap<>();

    private PageStayTimer() {

    }

    public static PageStayTimer get() {
        return instance;
    }

    public void clear() {
        enterTimes.clear();
    }

    public void enterPage(String pageName) {
        if (enterTimes.containsKey(pageName)) {
            return;
        }
        enterTimes.put(pageName, System.currentTimeMillis());
    }

    public float getStayTime(String pageName) {
        if (enterTimes.containsKey(pageName)) {
            float stayTime = System.currentTimeMillis() - enterTimes.get(pageName);
            enterTimes.remove(pageName);
            return stayTime;
        } else {
            return 0;
        }
    }
}
