/*
 * Drives PullConfigHandler through before, then success or error, then after, and records what
 * reaches the callback: the PConfig for a valid answer, or the next interval for a failed one. It
 * also checks that each answer's data is merged into TickConfigStore under the handler's key,
 * whether or not the answer counts as valid.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.apd.sdk.tick.common.PConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullConfigHandlerTest {
    private final List<Object> results = new ArrayList<>();
    private final PullConfigCallback callback = new PullConfigCallback() {
        public void onConfigLoaded(PConfig config) {
            results.add(config);
        }

        public void onConfigFailed(int nextInterval) {
            results.add(nextInterval);
        }
    };

    /**
     * A null response goes to error instead of success, so one helper covers both the parsed
     * answers and a transport failure, always wrapped in before and after.
     */
    private void answer(String key, String response) {
        PullConfigHandler handler = new PullConfigHandler(key, callback);
        handler.before();
        if (response != null) {
            handler.success(response);
        } else {
            handler.error("59998 server returned an error");
        }
        handler.after();
    }

    @Test
    public void validAnswersAreMergedUnderTheirKey() {
        answer("offer-a", "{\"code\":200,\"data\":{\"adType\":\"splash\",\"count\":1},\"next_interval\":30}");
        answer("offer-a", "{\"code\":200,\"data\":{\"count\":2}}");
        assertEquals(30, ((PConfig) results.get(0)).getNextInterval());
        assertEquals("splash", ((PConfig) results.get(0)).getAdType());
        // The second answer has no next_interval, so it reads as 0; its count replaces the stored
        // 1 while adType from the first answer stays, because data is merged into the key rather
        // than replacing it.
        assertEquals(0, ((PConfig) results.get(1)).getNextInterval());
        assertEquals("{\"adType\":\"splash\",\"count\":2}", TickConfigStore.getInstance().getPullConfig("offer-a").toString());
    }

    @Test
    public void failedAnswersGiveTheNextInterval() {
        answer("offer-b", "{\"code\":500,\"data\":{},\"next_interval\":45}");
        answer("offer-b", "{\"code\":200,\"next_interval\":45}");
        answer("offer-b", "not json");
        answer("offer-b", null);
        // Only the code-500 answer passes its next_interval on; an answer with no data, unparsable
        // text and an error all report 0.
        assertEquals("[45, 0, 0, 0]", results.toString());
        // a config that is not valid is still merged
        assertEquals("{}", TickConfigStore.getInstance().getPullConfig("offer-b").toString());
    }
}
