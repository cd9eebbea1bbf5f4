/*
 * Reports an internal error through the SDK and waits for the local ad server to receive event
 * 50003. It then checks the session id, the message and a tag naming the calling class, a line
 * number and the test method.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.zalreto.android.tracking.sdk.core.APCore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class SdkErrorReporterTest {

    @Test
    public void internalErrorNamesItsCallerAndReachesTheServer() throws Exception {
        AdServer server = SdkTestSupport.startAdServer();
        EventTracker.getInstance().start();
        SdkErrorReporter.reportInternalErrorEvent("parsing", "bad json");
        // Polls the server's received events while idling the main looper, waiting up to 70 s, and
        // returns the first one with this id.
        JSONObject event = SdkTestSupport.awaitEvent(server, 50003);
        assertEquals(APCore.getSessionId(), event.getString("session_id"));
        JSONObject content = new JSONObject(event.getString("content"));
        assertEquals("bad json", content.getString("msg"));
        // The tag has the form "class:line##[method]". The line number is matched with \d+, so
        // moving this call does not break the test.
        assertEquals(true, content.getString("tag").matches(
                "unnamed\\.SdkErrorReporterTest:\\d+##\\[internalErrorNamesItsCallerAndReachesTheServer]"));
        server.stop();
    }
}
