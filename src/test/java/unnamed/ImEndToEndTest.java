/*
 * Runs a two-process messaging check: this JVM connects user 5, and a child JVM runs the nested
 * Peer test as user 6 against the same API server, whose URL it receives as the im.api system
 * property. User 5 sends only once the IM server reports 6 online, then waits until its own
 * conversation list shows the message as sent. The peer waits until its list shows the incoming
 * message and then exits. The parent finally requires the child to exit with code 0, and uses the
 * child's captured output as the failure message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.im.model.message.ChatStatus;
import com.android.im.model.message.ChatType;
import com.android.im.model.newmsg.IMMessage;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.IMViewModel;
import com.fennevo.live.data.source.http.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.ApiServer;
import standin.ImServer;

/**
 * Two users on the IM stand-in, as on two phones: user 5 in this process, user 6 in a second one
 * (Peer). 5 writes to 6; 6 receives it; each one's conversation list shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImEndToEndTest {

    /**
     * Polls every 20 ms and fails once the deadline passes, so 30 seconds gives a deadline 30000
     * ms ahead. Each pass idles the Robolectric main looper first, so callbacks posted to the main
     * thread, which the condition may depend on, get to run.
     */
    static void waitFor(BooleanSupplier condition, long seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    static ConversationData firstConversation() {
        // Reloads the list on every call, so the two calls in one condition each see fresh data;
        // returns null on an empty list instead of throwing.
        List<ConversationData> list = ConversationManager.getInstance().loadConversationList(-2);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Expects ApiClient's base URL to be set already, which both tests do first; blocks up to 30 s
     * until the session reports connected.
     */
    static void connect(long uid) throws InterruptedException {
        ImClientTest.signIn(uid);
        AppViewModelFactory.getInstance(RuntimeEnvironment.getApplication()).create(IMViewModel.class).connectIM();
        waitFor(() -> ImSession.getInstance().isConnected(), 30);
    }

    @Test
    public void aMessageGoesFromOneUserToTheOtherAndBothListsShowIt() throws Exception {
        ApiServer api = new ApiServer();
        ImServer im = new ImServer();
        api.addImServer(im.host());
        ApiClient.setBaseUrl(api.url());
        File log = File.createTempFile("im-peer", ".log");
        // The child uses this JVM's java binary and classpath and runs JUnitCore on Peer. Its
        // stderr is merged into the log file so that the whole output can serve as the message of
        // the exit-code assertion.
        Process peer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "-Drobolectric.usePreinstrumentedJars=false", "-Dim.api=" + api.url(),
                "org.junit.runner.JUnitCore", Peer.class.getName())
                .redirectErrorStream(true).redirectOutput(log).start();
        try {
            connect(5);
            // The long wait covers starting a second JVM, loading Robolectric in it and connecting
            // user 6.
            waitFor(() -> im.isOnline(6), 240);
            IMMessage hello = IMMessage.create(5, 6, ChatType.TEXT, "hello Bob", null);
            ImClientManager.getInstance().sendMessage(hello, ImStoreTest.user(6, 2));
            waitFor(() -> firstConversation() != null && firstConversation().lastMsgStatus == ChatStatus.SEND_SUCC, 30);
            assertEquals(6, firstConversation().convId);
            assertEquals("hello Bob", firstConversation().lastMsgContent);

            // Process.waitFor returns false on timeout, which makes this assertion fail rather
            // than hang.
            assertTrue(peer.waitFor(120, TimeUnit.SECONDS));
            assertEquals(new String(Files.readAllBytes(log.toPath())), 0, peer.exitValue());
        } finally {
            // Destroying the peer is harmless if it has already exited; the client is closed
            // before the servers it talks to are stopped.
            peer.destroy();
            ImClientManager.getInstance().close();
            im.stop();
            api.stop();
            log.delete();
        }
    }

    /** User 6, run by the test above in its own process. */
    @RunWith(RobolectricTestRunner.class)
    public static class Peer {
        @Test
        public void receivesTheMessage() throws Exception {
            ApiClient.setBaseUrl(System.getProperty("im.api"));
            connect(6);
            waitFor(() -> firstConversation() != null, 60);
            ConversationData conversation = firstConversation();
            // A conversation with convId 0 is the greet row, so the real conversation is read from
            // the greet list instead.
            if (conversation.convId == 0) {
                // a stranger's message: listed in the greet group
                conversation = ConversationManager.getInstance().loadGreetConversationList(-2).get(0);
            }
            assertEquals(5, conversation.convId);
            assertEquals("hello Bob", conversation.lastMsgContent);
            // Exactly one unread message is expected, since 5 sent one and nothing here reads it.
            assertEquals(1, conversation.unreadCount);
            ImClientManager.getInstance().close();
        }
    }
}
