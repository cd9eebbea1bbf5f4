/*
 * Drives the video call screen's view model through answered, unanswered and robot calls between
 * user 5 and peer 9 in room r9. setUp saves a user config with a 45 s friend-match limit and a 20
 * s friend guide, then builds a LiveCall; each test uses it to answer, ring or open the call
 * screen, and tearDown closes it. Server replies are preset on call.api, and peer traffic goes
 * through call.nine and call.im. Timed behaviour is stepped with idle on the main looper; results
 * that arrive on background threads are polled with await.
 */
package com.fennevo.live.module.match.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;

import android.os.Looper;
import android.view.TextureView;

import com.android.im.model.message.ChatDirection;
import com.android.im.model.message.ChatType;
import com.android.im.model.message.CmdType;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.mediacall.IMMediaCallMsgType;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.proto.PbMessage;
import com.fennevo.live.constants.LoadStatus;
import com.fennevo.live.data.db.database.AppRoomDatabase;
import com.fennevo.live.data.db.entity.VideoCallHistory;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.RandomMatchEntity;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.match.party.LivingPartyFragment;
import com.google.gson.Gson;
import com.google.protobuf.ByteString;
import com.zego.helper.ZGBaseHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Executors;

import standin.AnalyticsHost;
import standin.ApiServer;
import unnamed.CallPeer;
import unnamed.EventBus;
import unnamed.ImClientManager;
import unnamed.LiveCall;

/** User 5's call with 9 in room "r9" on the call screen, answered from 9's INVITE, against the API, IM and video stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class VideoLivingViewModelTest {
    /**
     * Built fresh for every test in setUp and closed in tearDown, so screens, rooms and peers from
     * one test do not reach the next.
     */
    private LiveCall call;
    /**
     * Set by answer or by a test from the screen it opened, then read for LiveData state.
     */
    private VideoLivingViewModel vm;

    @Before
    public void setUp() throws Exception {
        // Saved before LiveCall is built, so every screen opened later reads it; matchFriendTime
        // 45 and the guide duration 20 drive the hang-up and guide timings checked below.
        config("{\"matchFriendTime\":\"45\",\"liveFriendGuide\":{\"duration\":20,\"message\":\"Be friends?\"}}");
        call = new LiveCall();
    }

    @After
    public void tearDown() throws Exception {
        call.close();
    }

    /**
     * Parses the JSON with Gson into UserConfigResponse and stores it as the current user config;
     * keys absent from the JSON keep their field defaults.
     */
    private static void config(String json) {
        LocalDataSourceImpl.getInstance().saveUserConfig(new Gson().fromJson(json, UserConfigResponse.class));
    }

    /**
     * Advances the main looper by virtual seconds and runs every task due by then, so timeouts and
     * delays are tested without real waiting; idle(0) runs only what is already due.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Answers peer 9's INVITE for r9 and keeps the resulting screen's view model, for tests that
     * need a live call but not the screen itself.
     */
    private void answer() {
        vm = call.answer("r9").scene.viewModel;
    }

    @Test
    public void theCallJoinsTheRoomPlaysThePeerAndAsksForTheCallStartUntilThePeerLeaves() throws Exception {
        // Set before answering so the live-video checks fetched for r9 carry a cycle of 5.
        call.api.setLiveVideoConfig("r9", new JSONObject("{\"cycle\":5}"));
        LivingPartyFragment screen = call.answer("r9");
        vm = screen.scene.viewModel;
        // Straight after answering, the call state reads 2.
        assertEquals(2, (int) vm.callState.getValue());
        // Peer 9's stream renders into the texture view of the grid's first cell, the same
        // instance the video helper holds for uid 9.
        assertSame(screen.gridBinding.firstPlayView.getTextureView(), ZGBaseHelper.sharedInstance().getPlayView("9"));
        // the room's live-video checks from the API start the snapshot scheduler
        await(() -> vm.statusReporter != null);
        // The call start arrives from the API in the background, so it is polled; a start time
        // above 0 marks a server reply, unlike the 0 of the timeout case.
        await(() -> vm.callStartResponse.getValue() != null);
        assertTrue(vm.callStartResponse.getValue().getStartTime() > 0);

        // 9 leaves the room: the call screen closes, leaves the room and ends the call for 9
        ZGBaseHelper.stopRemoteStream("r9", "9");
        // Runs the main-looper tasks posted after the stream stops; the state then reads 3 and the
        // screen is finishing.
        idle(0);
        assertEquals(3, (int) vm.callState.getValue());
        assertTrue(call.screen.get().isFinishing());
        // Destroy drives the screen through its teardown before the room's stream list is checked
        // for 5.
        call.screen.destroy();
        assertFalse(ZGBaseHelper.getRoomStreams("r9").contains("5"));
        // The END media-call message reaches peer 9 over IM asynchronously, so 9's last received
        // message is polled.
        await(() -> call.nine.last().getMsgType() == IMMediaCallMsgType.END.value());
    }

    @Test
    public void withoutPeerOrServerTheCallTimesOutAndHangsUpByConfig() {
        // no API to answer: three tries 3 s apart, then a start of 0 tagged TIME_OUT
        ApiClient.setBaseUrl("http://127.0.0.1:1/");
        // Opened with ring instead of answer, so peer 9 never joins r9.
        vm = call.ring("r9").scene.viewModel;
        // Nine virtual seconds cover three tries 3 s apart, after which the failed start can be
        // posted.
        idle(9);
        await(() -> vm.callStartResponse.getValue() != null);
        // A start time of 0 marks the request that got no server reply.
        assertEquals(0, vm.callStartResponse.getValue().getStartTime());
        // no peer in the room 10 s in: the screen closes
        idle(1);
        // At 10 virtual seconds with no peer in the room, the state becomes 10.
        assertEquals(10, (int) vm.callState.getValue());
        assertTrue(call.screen.get().isFinishing());
        // a friend's random call ends 45 s in (config); 10 s have gone
        vm.autoDisconnectVideoChat(LivingType.RANDOM, 1, 10_000);
        // After 34 more seconds, one short of the hang-up, the state is still 10.
        idle(34);
        assertEquals(10, (int) vm.callState.getValue());
        // The 35th second fires the hang-up and moves the state to 11.
        idle(1);
        assertEquals(11, (int) vm.callState.getValue());
    }

    @Test
    public void aRandomMatchedRobotPlaysItsVideoInTheCallScreenWithoutARoom() {
        // The match result is sent on the event bus under its token before any screen opens, so
        // the screen opened next takes the robot's video URL from it.
        EventBus.getDefault().send(new Gson().fromJson("{\"matchedUid\":9,\"roomId\":\"r9\",\"video\":\"http://127.0.0.1/robot.mp4\"}",
                RandomMatchEntity.class), "token_random_match_success");
        // Opened from the main activity rather than from an INVITE, so no room is joined and
        // inCall stays false.
        LivingPartyFragment screen = call.open(call.main.get());
        vm = screen.scene.viewModel;
        assertEquals("http://127.0.0.1/robot.mp4", vm.videoUrl.getValue());
        assertEquals(0, (int) vm.callState.getValue());
        assertFalse(vm.inCall);
        // in the peer's cell
        assertTrue(screen.gridBinding.firstPlayView.getRootView().getChildAt(4) instanceof TextureView);
    }

    private static VideoCallHistory latestHistory() {
        try {
            // Room rejects queries on the main thread by default, so the DAO call runs on a
            // single-thread executor and is waited for; any failure is rethrown as AssertionError
            // so the test fails rather than silently returning null.
            return Executors.newSingleThreadExecutor().submit(() -> AppRoomDatabase.getDatabase().videoCallHistoryDao().getFirstData()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A rose gift from 5 to 9 in conversation 9; its msgId is what the server commands later name
     * to settle it.
     */
    private static IMMessage gift(String id, ChatDirection direction) {
        IMMessage message = IMMessage.create(5, 9, ChatType.GIFT, "rose", null);
        message.msgId = id;
        message.convId = 9;
        message.direction = direction;
        return message;
    }

    @Test
    public void giftsFaceStateAndLiveReportsFromTheCall() throws Exception {
        answer();
        CallPeer nine = call.nine;
        // Two gifts go through the live dispatcher; neither is published yet, since the event
        // stays null until the server answers.
        ImClientManager.getInstance().getMessageDispatcher().dispatchLiveMessage(gift("g1", ChatDirection.SEND));
        ImClientManager.getInstance().getMessageDispatcher().dispatchLiveMessage(gift("g2", ChatDirection.SEND));
        idle(0);
        assertNull(vm.giftMessageEvent.getValue());
        // a short balance drops g2; the server's success publishes g1
        nine.send(PbFrame.Frame.newBuilder().setCmd(PbFrame.Cmd.CMD_SEND_VALUE).setPacketId("c1").setToUin(5)
                .setBody(PbMessage.Command.newBuilder().setCmdType(CmdType.INSUFFICIENT_BALANCE.value()).setMsgId("g2").build().toByteString()).build());
        nine.send(PbFrame.Frame.newBuilder().setCmd(PbFrame.Cmd.CMD_SEND_VALUE).setPacketId("c2").setToUin(5)
                .setBody(PbMessage.Command.newBuilder().setCmdType(CmdType.GIFT_SENT_SUCCESS.value()).setMsgId("g1").build().toByteString()).build());
        // Both commands are handled off the main thread; the pending list empties once g2 is
        // dropped and g1 succeeds, and only then is the published event read.
        await(() -> vm.pendingGiftMessages.isEmpty());
        assertEquals("g1", vm.giftMessageEvent.getValue().msgId);

        // A FACE_DISCOVER frame from 9 for room r9 with update false sets faceDiscoverState to 0.
        nine.send(PbFrame.Frame.newBuilder().setCmd(PbFrame.Cmd.FACE_DISCOVER_VALUE).setToUin(5).setBody(PbMessage.FaceDiscover.newBuilder()
                .setFromUin(9).setToUin(5).setPath("r9").setUpdate(false).build().toByteString()).build());
        await(() -> Integer.valueOf(0).equals(vm.faceDiscoverState.getValue()));
        // A notification to 5 with three classified entries; after it a warning event exists, the
        // notice's content is n and the live report counts 2 warnings.
        call.im.sendNotify(5, 2, "[{\"classify\":190,\"content\":\"n\"},{\"classify\":191,\"content\":\"w\"},{\"classify\":7}]", ByteString.EMPTY);
        await(() -> vm.liveWarningEvent.getValue() != null);
        assertEquals("n", vm.liveNoticeEvent.getValue().content);
        assertEquals(2, vm.getLiveReportEvent().getWarning());
    }

    @Test
    public void pricesUpgradesFriendGuideAndHistory() {
        answer();
        ApiServer api = call.api;
        // The price for uid 9 is preset so requestCallPrice's asynchronous fetch yields 30.
        api.setCallPrice(9, 30);
        vm.requestCallPrice();
        await(() -> vm.callPrice.getValue() == 30);

        // Balance 100 and upgrade price 60: the first upgrade succeeds and leaves 100 − 60 = 40.
        api.setBalance(100);
        api.setTransformPrice(60);
        vm.requestMatchTransformPC();
        await(() -> vm.matchPCStatus.getValue() == LoadStatus.SUCCESS);
        assertEquals(40, api.balance());
        // 40 left: refused
        vm.requestMatchTransformPC();
        await(() -> vm.matchPCStatus.getValue() == LoadStatus.FAILURE);
        // With r9 marked busy on the server, the super-transform request sets the busy flag and a
        // FAILURE status.
        api.setBusyRoom("r9");
        vm.requestSuperTransformFriend("1", null);
        await(() -> Boolean.TRUE.equals(vm.superTransformBusy.getValue()));
        assertEquals(LoadStatus.FAILURE, vm.superTransformStatus.getValue());
        // The result is also logged: the latest analytics event is sc_to_fc_result, with the first
        // argument as button_type.
        AnalyticsHost.Event result = AnalyticsHost.events().get(AnalyticsHost.events().size() - 1);
        assertEquals("sc_to_fc_result", result.name);
        assertEquals("1", result.params.getString("button_type"));

        // the add-friend guide 20 s into the call (8 s gone), once
        vm.checkFriendGuide(8_000, LivingType.VIDEO_CALL);
        // The guide is due 20 − 8 = 12 s after the check; 11 s is one short, so nothing is shown
        // yet.
        idle(11);
        assertNull(vm.friendGuideMessage.getValue());
        // The 12th second posts the guide message and flags it in the live report.
        idle(1);
        assertEquals(ChatType.LIVE_ADD_FRIEND_GUIDE, vm.friendGuideMessage.getValue().msgType);
        assertTrue(vm.getLiveReportEvent().isAddFriendGuideShowed());

        vm.setFriendStatus(1);
        // The insert runs off the main thread, so the row is polled for.
        vm.insertVideoCallHistory(false, false);
        await(() -> latestHistory() != null);
        // The first row's id is kept to show the second insert updates that row in place.
        long id = latestHistory().id;
        // the newest row is 9's: refreshed, not added
        vm.insertVideoCallHistory(false, true);
        // Waits for the second insert's showGreeting flag before comparing id and uid.
        await(() -> latestHistory().showGreeting);
        assertEquals(id, latestHistory().id);
        assertEquals(9, latestHistory().getUid());
    }
}
