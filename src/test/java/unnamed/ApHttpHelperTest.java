/*
 * Runs ApHttpHelper against a local server. The callback appends one label per phase to calls, and
 * awaitCalls waits for an exact count before joining the labels with " | ", so each assertion
 * checks both the phases and their order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.SdkTestSupport.await;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ApHttpHelperTest {
    private AdServer server;
    private final List<String> calls = new ArrayList<>();

    private final HttpCallback callback = new HttpCallback() {
        public void before() {
            calls.add("before");
        }

        public void success(byte[] data) {
            calls.add("success " + new String(data, StandardCharsets.UTF_8));
        }

        public void fail(int code, String msg) {
            calls.add("fail " + code);
        }

        public void after() {
            calls.add("after");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startAdServer();
        server.putConfig("a1", new JSONObject().put("publisher_id", "p1"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * await polls until the list holds exactly count entries.
     */
    private String awaitCalls(int count) {
        await(() -> calls.size() == count);
        return String.join(" | ", calls);
    }

    @Test
    public void getUrlFollowsA302ByHand() {
        // move makes /old answer with a redirect to the config URL, so the helper makes two
        // requests.
        server.move("/old", server.url() + "/config?app_id=a1");
        ApHttpHelper.getUrl(server.url() + "/old", callback);
        // one "before" per hop, the body of the last one, then "after"
        assertEquals("before | before | success {\"code\":200,\"data\":{\"publisher_id\":\"p1\"}} | after", awaitCalls(4));
    }

    @Test
    public void errorsGiveTheirCodes() throws Exception {
        // A URL with an unsupported scheme fails before "before" is called, so only the fail and
        // "after" labels appear.
        ApHttpHelper.getUrl("ftp://127.0.0.1/x", callback);
        assertEquals("fail 59994 | after", awaitCalls(2));
        calls.clear();
        // An unknown app id gets a reply from the server but is still reported as a failure, with
        // a different code.
        ApHttpHelper.getUrl(server.url() + "/config?app_id=unknown", callback);
        assertEquals("before | fail 59998 | after", awaitCalls(3));
        calls.clear();
        String closed = server.url();
        // Stopping the server first means the request to its old address cannot connect.
        server.stop();
        ApHttpHelper.getUrl(closed + "/config", callback);
        assertEquals("before | fail 59997 | after", awaitCalls(3));
    }

    @Test
    public void timeoutIsInMilliseconds() throws Exception {
        // The socket is bound with a backlog of 1 but never accepts or replies, so the connection
        // is made and then the read waits.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // The timeout argument is 300; the failure arriving within the await shows it is taken
            // as milliseconds.
            ApHttpHelper.request("http://127.0.0.1:" + silent.getLocalPort() + "/", null, null, 300, false, callback);
            // read timeout after 300 ms, not 300 s
            assertEquals("before | fail 59997 | after", awaitCalls(3));
        }
    }
}
