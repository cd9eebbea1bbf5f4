package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.os.Looper;

import com.android.im.model.IMUser;
import com.android.im.model.mediacall.IMMediaCallMsgType;
import com.cloud.im.proto.PbMediaCall;
import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.IMViewModel;
import com.fennevo.live.data.im.IMLiveUserWrapper;
import com.fennevo.live.data.im.IMUserFactory;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.ServerProtocol;
import com.module.common.analytics.tga.VideoCallTrackerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;
import standin.ImServer;

import static org.robolectric.Shadows.shadowOf;

/** Party-call sessions of a signed-in user (5) calling peers over the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallManagerTest {
    private ApiServer api;
    private ImServer im;
    private final VideoCallManager manager = VideoCallManager.get();
    /**
     * Shared with the listener below; tests look entries up with contains, so order and repeats do
     * not matter.
     */
    private final List<String> events = new ArrayList<>();
    private final CallStateListener listener = new CallStateListener() {
        public void onUserAdd(CallSession call) {
            events.add("add " + call.userWrapper.getImUser().getUid());
        }

        public void onCallConnected(CallSession call) {
            events.add("connected " + call.userWrapper.getImUser().getUid());
        }

        public void onUserRemove(CallSession call) {
            events.add("remove " + call.userWrapper.getImUser().getUid());
        }
    };

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        im = new ImServer();
        ApiClient.setBaseUrl(api.url());
        api.addImServer(im.host());
        // Keeps any reconnect the session makes short, so the connection await below is not held
        // up.
        ImSession.getInstance().reconnectDelay = 50;
        ImClientTest.signIn(5);
        // a connect the app started for a user signed in before has no server to reach here
        ImClientManager.getInstance().close();
        AppViewModelFactory.getInstance(RuntimeEnvironment.getApplication()).create(IMViewModel.class).connectIM();
        await(() -> ImClientManager.getInstance().isActive() && ImSession.getInstance().isConnected());
        manager.addListener(listener);
    }

    @After
    public void tearDown() {
        manager.clear();
        manager.removeListener(listener);
        ImClientManager.getInstance().close();
        ImClientManager.getInstance().getMessageDispatcher().destroy();
        im.stop();
        api.stop();
    }

    /**
     * A media-call match wrapper around a bare IMUser that carries only the uid; the wrapper
     * supplies the room ids the tests compare.
     */
    private static IMLiveUserWrapper peer(long uid) {
        IMUser user = new IMUser();
        user.setUid(uid);
        return IMUserFactory.createLiveWrapperUser(user, ServerProtocol.LiveVideoType.MEDIA_CALL_MATCH);
    }

    private void invite(IMLiveUserWrapper wrapper) {
        manager.inviteUser(wrapper, 3, new VideoCallTrackerInfo(3, 20, 1));
    }

    private static PbMediaCall.MediaCall call(IMMediaCallMsgType type, String roomId) {
        return PbMediaCall.MediaCall.newBuilder().setMsgType(type.value()).setRoomId(roomId).build();
    }

    @Test
    public void invitesIntoOnePartyRoomConnectsAndEnds() throws Exception {
        // User 9 costs 20 and caller 5 holds 100, so the call is affordable and the invite carries
        // 20 as its gold.
        im.setCallPrice(9, 20);
        im.setCallBalance(5, 100);
        try (CallPeer nine = new CallPeer(im.host(), 9)) {
            await(() -> im.isOnline(9));
            IMLiveUserWrapper first = peer(9);
            invite(first);
            // the peer is asked into the party room with the caller's profile and its own price
            await(() -> nine.last() != null);
            PbMediaCall.MediaCall invite = nine.last();
            assertEquals(IMMediaCallMsgType.INVITE.value(), invite.getMsgType());
            assertEquals(first.getRoomId(), invite.getRealRoomId());
            assertEquals("u5", invite.getFromNickname());
            assertEquals(20, invite.getGold());
            assertTrue(invite.getGroupCall());
            // a second invite shares the first one's party room; at most three are called
            IMLiveUserWrapper second = peer(10);
            invite(second);
            assertEquals(first.getRoomId(), second.getRealRoomId());
            // With 9, 10 and 11 invited, the limit of three is reached, so the invite for 12 is
            // not recorded.
            invite(peer(11));
            invite(peer(12));
            assertEquals(3, manager.getCallUserCount());
            assertFalse(manager.isCallUserInvited(12));

            im.sendMediaCall(9, 5, call(IMMediaCallMsgType.ACCEPT, first.getRoomId()));
            await(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return events.contains("connected 9");
            });
            // Of the three invited users only 9 has connected, so one user counts as living.
            assertEquals(1, manager.getCallLivingUserCount());
            assertEquals(1, manager.getIMUsers(true).size());

            manager.cancelOrEndCall(9);
            await(() -> nine.last().getMsgType() == IMMediaCallMsgType.END.value());
            assertTrue(events.contains("remove 9"));
            assertEquals(9, manager.getHistoryCallUser().get(0).userWrapper.getImUser().getUid());
        }
    }

    @Test
    public void unansweredInviteIsCanceledAfterAMinute() throws Exception {
        try (CallPeer nine = new CallPeer(im.host(), 9)) {
            await(() -> im.isOnline(9));
            invite(peer(9));
            await(() -> nine.last() != null);
            // Idling 59 of the 60 seconds leaves the invite pending. The next second reaches the
            // timeout, which drops the invite, sends CANCEL_BY to 9 and empties the room id.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
            assertTrue(manager.isCallUserInvited(9));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(manager.isCallUserInvited(9));
            await(() -> nine.last().getMsgType() == IMMediaCallMsgType.CANCEL_BY.value());
            assertEquals("", manager.roomId);
        }
    }

    /**
     * Invites the user and pumps the main looper until the manager has dropped the invite. It then
     * compares the latest toast with the given string resource.
     */
    private void assertFailsWith(IMLiveUserWrapper wrapper, int message) {
        invite(wrapper);
        long uid = wrapper.getImUser().getUid();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !manager.isCallUserInvited(uid);
        });
        assertEquals(RuntimeEnvironment.getApplication().getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void busyPoorOfflineAndDeclinedCallsEndWithTheirMessage() throws Exception {
        try (CallPeer nine = new CallPeer(im.host(), 9)) {
            await(() -> im.isOnline(9));
            // 9 is in a call with 7: busy
            im.sendMediaCall(7, 9, call(IMMediaCallMsgType.ACCEPT, "r7"));
            assertFailsWith(peer(9), R.string.media_call_error_busy);
            // Ending the 7-9 call frees 9 again, so the next case can only fail on price.
            im.sendMediaCall(7, 9, call(IMMediaCallMsgType.END, "r7"));
            // calling 9 costs more than the balance
            im.setCallPrice(9, 50);
            // A price of 50 against a balance of 10 fails. Raising the balance to 50 afterwards
            // keeps the later cases past the price check.
            im.setCallBalance(5, 10);
            assertFailsWith(peer(9), R.string.diamonds_not_enough);
            im.setCallBalance(5, 50);
            // 13 is not signed in
            assertFailsWith(peer(13), R.string.media_call_error_default);
            // 9 turns the call down
            IMLiveUserWrapper wrapper = peer(9);
            invite(wrapper);
            // Waits for the INVITE of this new room, since 9's last message may still be one from
            // an earlier case.
            await(() -> nine.last().getMsgType() == IMMediaCallMsgType.INVITE.value() && nine.last().getRoomId().equals(wrapper.getRoomId()));
            im.sendMediaCall(9, 5, call(IMMediaCallMsgType.DECLINE_BY, wrapper.getRoomId()));
            await(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return !manager.isCallUserInvited(9);
            });
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.media_call_error_canceled), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void permissionsMoveTheBillingStartAndTheServersEndClosesTheCallScreen() throws Exception {
        // Both permission messages are sent from uid 0 and name r9, the room answered here.
        try (LiveCall call = new LiveCall()) {
            call.answer("r9");
            call.im.sendMediaCall(0, 5, PbMediaCall.MediaCall.newBuilder().setMsgType(IMMediaCallMsgType.PERMISSION.value())
                    .addPermissions(PbMediaCall.Permission.newBuilder().setRoomId("r9").setStartTime(1000)
                            .setFreeTime(30).setPerCallTime(60).setTransitionResult(true)).build());
            // The expected 1090 is the sent start time 1000 plus the 30 free and 60 per-call time
            // units.
            await(() -> manager.findCallUserByUid(9).startTime == 1090);
            // A permission with an error for the room ends the call: no call users remain, the
            // room id is empty and the call screen is finishing.
            call.im.sendMediaCall(0, 5, PbMediaCall.MediaCall.newBuilder().setMsgType(IMMediaCallMsgType.PERMISSION.value())
                    .addPermissions(PbMediaCall.Permission.newBuilder().setRoomId("r9").setError(4)).build());
            await(() -> manager.getCallUserCount() == 0);
            assertEquals("", manager.roomId);
            assertTrue(call.screen.get().isFinishing());
        }
    }
}
