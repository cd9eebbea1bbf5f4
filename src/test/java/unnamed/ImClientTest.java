package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import com.android.im.model.IMUser;
import com.android.im.model.imstatus.SubOnlineStatusInfo;
import com.android.im.model.message.ChatStatus;
import com.android.im.model.message.ChatType;
import com.android.im.model.message.CmdType;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.socket.IMSAppStatus;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.proto.PbOnlineStatus;
import com.cloud.im.proto.PbPayment;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.IMViewModel;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.developer.IMDevConfig;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.ApiServer;
import standin.ImServer;

/** The IM client of a signed-in user against the API and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ImClientTest {
    private ApiServer api;
    private ImServer im;
    private IMViewModel viewModel;
    private final ImClientManager client = ImClientManager.getInstance();
    private final ImSession session = ImSession.getInstance();

    /**
     * Saves user info parsed by Gson; uid 7 gives {"uid":7,"nickname":"u7"}. Other tests call it
     * to sign in.
     */
    static void signIn(long uid) {
        LocalDataSourceImpl.getInstance().saveUserInfo(new Gson().fromJson("{\"uid\":" + uid + ",\"nickname\":\"u" + uid + "\"}", UserInfoEntity.class));
    }

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        im = new ImServer();
        ApiClient.setBaseUrl(api.url());
        // Reconnects wait 50 ms, and an unacked message fails after 500 ms, which bounds how long
        // the SEND_FAIL wait takes.
        session.reconnectDelay = 50;
        session.sendTimeout = 500;
        signIn(5);
        viewModel = AppViewModelFactory.getInstance(RuntimeEnvironment.getApplication()).create(IMViewModel.class);
    }

    @After
    public void tearDown() {
        client.close();
        client.getMessageDispatcher().destroy();
        // The silent-server test lowers the interval to 100, so the default 30_000 is put back for
        // later tests.
        AppConfig.heartbeatInterval = 30_000;
        im.stop();
        api.stop();
    }

    private void connect() {
        viewModel.connectIM();
        // Both the manager and the session must report a connection before the test goes on.
        await(() -> client.isActive() && session.isConnected());
    }

    private List<Integer> cmds() {
        List<Integer> cmds = new ArrayList<>();
        for (PbFrame.Frame frame : im.received) {
            cmds.add(frame.getCmd());
        }
        return cmds;
    }

    private int handshakes() {
        // Each connection sends one HANDSHAKE_REQ, so the count is the number of connections made
        // so far.
        return Collections.frequency(cmds(), PbFrame.Cmd.HANDSHAKE_REQ_VALUE);
    }

    private static ChatStatus status(IMMessage message) {
        // The status comes from the stored copy of the message, and is null until it has been
        // stored.
        IMMessage stored = MessageManager.getInstance().getMessage(message.msgId);
        return stored == null ? null : stored.status;
    }

    @Test
    public void connectsByTheServerListAndReconnectsOnLossOrSilence() {
        api.addImServer(im.host());
        connect();
        assertTrue(im.isOnline(5));

        // When the server drops the user, the client reconnects, seen as a second handshake.
        im.disconnect(5);
        await(() -> handshakes() == 2 && session.isConnected());

        // nothing heard from the server for six heartbeat intervals: the next check reconnects
        session.lastPacketTime = 1;
        // The next connect check sees the last packet long past and reconnects, making a third
        // handshake.
        viewModel.connectIM();
        await(() -> handshakes() == 3 && session.isConnected());
    }

    @Test
    public void anEmptyServerListFailsAndTheDeveloperHostIsUsedOnTheNextCheck() {
        String[] failure = new String[1];
        client.connect(AppConfig.delegate.getIMUser(), new ConnectListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onConnectFailed(String reason) {
                failure[0] = reason;
            }
        }, null);
        await(() -> failure[0] != null);
        assertEquals("fetch server list empty", failure[0]);
        assertFalse(client.isActive());

        IMDevConfig dev = new IMDevConfig();
        dev.setEnable(true);
        dev.setHost(im.host());
        LocalDataSourceImpl.getInstance().saveIMDevConfig(dev);
        connect();
    }

    @Test
    public void aSilentServerIsLeftAfterThreeHeartbeatIntervals() {
        // With a 100 ms interval and heartbeats unanswered, the client reconnects, seen as a
        // second handshake, after sending HEARTBEAT_REQ frames.
        AppConfig.heartbeatInterval = 100;
        api.addImServer(im.host());
        connect();
        im.setAnswerHeartbeats(false);
        await(() -> handshakes() >= 2);
        assertTrue(cmds().contains(PbFrame.Cmd.HEARTBEAT_REQ_VALUE));
    }

    @Test
    public void aMessageIsSendingThenSentOnItsAckOrFailsWithoutOne() {
        api.addImServer(im.host());
        connect();
        IMUser bob = ImStoreTest.user(6, 2);
        IMMessage hello = IMMessage.create(5, 6, ChatType.TEXT, "hello", null);
        client.sendMessage(hello, bob);
        await(() -> status(hello) == ChatStatus.SEND_SUCC);
        // The conversation's last status follows the message to SEND_SUCC.
        await(() -> ConversationManager.getInstance().loadConversationList(-2).get(0).lastMsgStatus == ChatStatus.SEND_SUCC);
        ConversationData conversation = ConversationManager.getInstance().loadConversationList(-2).get(0);
        assertEquals(6, conversation.convId);
        assertEquals("hello", conversation.lastMsgContent);

        // With acks off, the second message stays SENDING until sendTimeout passes and then
        // becomes SEND_FAIL.
        im.setAckFrames(false);
        IMMessage lost = IMMessage.create(5, 6, ChatType.TEXT, "lost", null);
        client.sendMessage(lost, bob);
        await(() -> status(lost) == ChatStatus.SENDING);
        await(() -> status(lost) == ChatStatus.SEND_FAIL);

        // heartbeats never wait for an ack
        session.timeoutManager.add(MessageFactory.createHeartbeat(IMSAppStatus.FOREGROUND), "beat");
        // The heartbeat is not kept under its key, so it can never time out.
        assertFalse(session.timeoutManager.messages.containsKey("beat"));
    }

    @Test
    public void commandTypingFaceDiscoverAndStatusFramesGoOut() {
        api.addImServer(im.host());
        connect();
        List<List<SubOnlineStatusInfo>> statuses = new ArrayList<>();
        client.addOnlineStatusHandler(statuses::add);
        // Subscribing to uid 6 brings back a status list, handed to the registered handler.
        client.subUserOnlineStatusRequest(Collections.singletonList(6L), PbOnlineStatus.SubOnlineStatusType.SUB_ONLINE, 0);
        await(() -> !statuses.isEmpty());
        assertEquals(6, statuses.get(0).get(0).getUid());
        assertEquals(0, statuses.get(0).get(0).getType());

        client.sendTyping(6);
        client.sendFaceDiscoverRequest(6, "room1", true);
        client.sendCommand(MessageFactory.createCommand(5, 6, CmdType.CUSTOM, "c1", "{}"), "c1");
        client.sendAppForegroundChanged(false);
        client.subCancelUserOnlineStatusRequest(Collections.singletonList(6L));
        await(() -> cmds().containsAll(Arrays.asList(PbFrame.Cmd.TYPING_VALUE, PbFrame.Cmd.FACE_DISCOVER_VALUE,
                PbFrame.Cmd.CMD_SEND_VALUE, PbFrame.Cmd.APP_STATUS_VALUE, PbFrame.Cmd.CANCEL_SUB_STATUS_VALUE)));
        // Every tracked message got its ack, leaving the timeout manager empty.
        await(() -> session.timeoutManager.messages.isEmpty());
    }

    @Test
    public void aPaymentNoticeReachesTheSysNotifyHandlers() {
        api.addImServer(im.host());
        connect();
        Payment[] paid = new Payment[1];
        client.addSysNotifyHandler(new SysNotifyHandler() {
            @Override
            public void onPayment(Payment payment) {
                paid[0] = payment;
            }
        });
        // The notice carries pay channel 1, which the handler sees as "GOOGLE", along with the
        // product id.
        im.sendNotify(5, EventDispatcherFactory.NOTIFY_PAYMENT, "", PbPayment.Payment.newBuilder()
                .setPayChannel(1).setProductId("gems_100").setProductType(0).setAmount(1.99).build().toByteString());
        await(() -> paid[0] != null);
        assertEquals("GOOGLE", paid[0].getChannel());
        assertEquals("gems_100", paid[0].productId);
    }

    @Test
    public void offlineMessagesSkipBlockedSendersAndFillTheUserCaches() {
        api.addImServer(im.host());
        // Uids 7 and 6 each sign in and send to uid 5 while 5 is not connected, leaving the
        // messages on the server; only 6 is marked vip.
        for (long sender : new long[]{7, 6}) {
            signIn(sender);
            connect();
            client.user.setVip(sender == 6);
            IMMessage message = IMMessage.create(sender, 5, ChatType.TEXT, "from " + sender, null);
            client.sendMessage(message, ImStoreTest.user(5, 1));
            await(() -> status(message) == ChatStatus.SEND_SUCC);
            client.close();
        }
        // User 5 is set only while uid 7 is blocked, then cleared before uid 5 signs in again.
        client.user = ImStoreTest.user(5, 1);
        client.addBlock(7);
        client.user = null;

        signIn(5);
        connect();
        // The conversation with 6 arrives while 7's never appears, since 7 is blocked.
        await(() -> ConversationManager.getInstance().queryConversationByConId(6) != null);
        assertEquals("from 6", ConversationManager.getInstance().queryConversationByConId(6).lastMsgContent);
        assertEquals(null, ConversationManager.getInstance().queryConversationByConId(7));
        // Pending main-looper work runs so the user caches are filled before the vip and robot
        // checks.
        ShadowLooper.idleMainLooper();
        assertTrue(client.isVipUser(6));
        assertFalse(client.isRobot(6));
        assertTrue(client.checkBlack(7));
        // removeBlock undoes the block, so checkBlack then reports false.
        client.removeBlock(7);
        assertFalse(client.checkBlack(7));
    }
}
