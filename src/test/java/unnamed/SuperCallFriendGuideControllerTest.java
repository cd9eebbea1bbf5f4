/*
 * Answers a call in room "r9" through LiveCall, with a user config whose friend guide lasts 20. It
 * then drives SuperCallFriendGuideController. Adding 9 goes both to the API server and over IM,
 * and 9's agreement starts a paid transform to a friend call. A transform short of coins waits
 * until a payment result, and the guide overlay appears once at 20 s. Time permissions arrive as
 * IM messages whose start time lies 8 s in the past.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;

import android.os.Looper;
import android.view.View;


import com.android.im.model.mediacall.IMMediaCallMsgType;
import com.android.im.model.message.ChatType;
import com.android.im.model.newmsg.IMMessage;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.proto.PbMediaCall;
import com.cloud.im.proto.PbMessage;
import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.match.party.LivingPartyFragment;
import com.fennevo.live.module.pay.event.PayResultEvent;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.ApiServer;

/** The call of user 5 with 9 (room "r9", 9 no friend yet), answered from 9's INVITE, against the API and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SuperCallFriendGuideControllerTest {
    /**
     * Holds the call's servers and peer; it is closed in tearDown.
     */
    private LiveCall call;
    private LivingPartyFragment fragment;
    private SuperCallFriendGuideController controller;

    @Before
    public void setUp() throws Exception {
        // Saved before the call is answered, so the call sees a guide duration of 20 and the
        // message "Be friends?".
        LocalDataSourceImpl.getInstance().saveUserConfig(new Gson().fromJson(
                "{\"liveFriendGuide\":{\"duration\":20,\"message\":\"Be friends?\"}}", UserConfigResponse.class));
        call = new LiveCall();
        // Answering returns the party fragment, whose controller field holds the object under
        // test.
        fragment = call.answer("r9");
        controller = fragment.friendGuideController;
        // the server knows no friendship of 5 and 9
        await(() -> controller.viewModel.friendStatus.getValue() == -1);
    }

    @After
    public void tearDown() throws Exception {
        call.close();
    }

    /** The IM server's time permission for room r9, as after 8 s of the call. */
    private void permission(boolean transitionResult) {
        // Sends a PERMISSION media call from uin 0 to user 5 for room "r9". Its start time is 8000
        // ms before the server clock's now, so the call appears 8 s old.
        call.im.sendMediaCall(0, 5, PbMediaCall.MediaCall.newBuilder().setMsgType(IMMediaCallMsgType.PERMISSION.value())
                .addPermissions(PbMediaCall.Permission.newBuilder().setRoomId("r9")
                        .setStartTime(ServerTimeProvider.get().getRealTime() - 8_000).setTransitionResult(transitionResult)).build());
    }

    private static boolean got(CallPeer peer, ChatType type) {
        // True once any message the peer has received has this chat type.
        return peer.messages.stream().anyMatch(m -> m.getMsgType() == type.value());
    }

    @Test
    public void addFriendAsksThePeerOverImAndItsAgreementMakesAFriendCall() throws Exception {
        ApiServer api = call.api;
        api.setBalance(100);
        // Balance 100 against price 60 lets the transform be paid, leaving the 40 checked after
        // the agreement.
        api.setTransformPrice(60);
        assertEquals(View.VISIBLE, fragment.singleBinding.addFriendLayout.getVisibility());
        CallPeer nine = call.nine;
        fragment.singleBinding.ivAddFriend.performClick();
        // the request goes to the server and over IM at once, answered in either order
        await(() -> got(nine, ChatType.SEND_FRIEND_REQUEST) && api.friendRequests().equals(List.of("9:0")));
        assertEquals(View.GONE, fragment.singleBinding.addFriendLayout.getVisibility());
        // the request waits for 9 (friendStatus 2); a second tap only says it was sent
        await(() -> controller.viewModel.friendStatus.getValue() == 2);
        // The request is already pending, so the tap only shows the toast and sends nothing new.
        fragment.singleBinding.ivAddFriend.performClick();
        assertEquals(fragment.getString(R.string.give_an_gift_valid_toast), ShadowToast.getTextOfLatestToast());

        // Nine sends an AGREE_FRIEND_REQUEST frame from 9 to 5 with packet and message id "a1", as
        // 9's IM client would.
        nine.send(PbFrame.Frame.newBuilder().setCmd(PbFrame.Cmd.MSG_SEND_VALUE).setPacketId("a1").setToUin(5)
                .setBody(PbMessage.Msg.newBuilder().setMsgId("a1").setMsgType(ChatType.AGREE_FRIEND_REQUEST.value())
                        .setFromUin(9).setToUin(5).setFromNick("Nine").build().toByteString()).build());
        // friends now: the super call asks to become a friend call, and 9 is told it waits
        await(() -> got(nine, ChatType.LIVE_SUPER_TO_FRIEND_GUIDE));
        // Exactly one transform request, for room "r9", has reached the API server.
        assertEquals(List.of("/V3/live/super/friend r9"), api.transforms);
        assertEquals(40, api.balance());
        assertEquals(1, controller.transformState);
        assertEquals("2-0", controller.getSuperCallToFriendCallStatus());
        // After the API transform the state was 1, and it reaches 3 only once this permission with
        // transitionResult true arrives.
        permission(true);
        await(() -> controller.transformState == 3);
        assertEquals("2-1", controller.getSuperCallToFriendCallStatus());
        assertEquals(fragment.getString(R.string.super_to_friend_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTransformShortOfCoinsIsRetriedOnThePaymentResult() {
        ApiServer api = call.api;
        api.setTransformPrice(60);
        IMMessage agree = IMMessage.create(9, 5, ChatType.AGREE_FRIEND_REQUEST, "", null);
        controller.onFriendAgree(agree);
        await(() -> controller.transformState == 4);
        assertTrue(api.transforms.isEmpty());

        // The balance is raised before the event is posted, so the retry triggered by the event
        // can be paid.
        api.setBalance(100);
        EventBus.getDefault().send(new PayResultEvent(false), PayResultEvent.class);
        await(() -> controller.transformState == 1);
        assertEquals(List.of("/V3/live/super/friend r9"), api.transforms);
    }

    @Test
    public void theFriendGuideShowsOnceAndItsAddButtonSendsTheRequest() {
        // A permission with transitionResult false, which the guide check needs before it
        // completes.
        permission(false);
        await(() -> controller.viewModel.friendGuideChecked);
        // 20 s into the call (8 s gone) the guide comes over the call and takes the touches
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        // Kept to compare with the overlay after a later guide message.
        FriendGuideView guide = controller.friendGuideView;
        assertTrue(controller.isTouchIntercepted());
        assertEquals(1, controller.binding.friendGuideContainer.getChildCount());

        // Tapping add releases the touch interception and sends the friend request to the API
        // server.
        controller.binding.friendGuideContainer.findViewById(R.id.btn_friend_guide_add).performClick();
        assertFalse(controller.isTouchIntercepted());
        await(() -> call.api.friendRequests().equals(List.of("9:0")));
        // a later guide message reuses the one overlay
        controller.viewModel.friendGuideMessage.setValue(FriendGuideMessageBuilder.newBuilder(9).builderLiveAddFriendGuide("Again").build());
        // Same instance and a single child, so the new message did not add a second overlay.
        assertSame(guide, controller.friendGuideView);
        assertEquals(1, controller.binding.friendGuideContainer.getChildCount());
    }
}
