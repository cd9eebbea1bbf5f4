/*
 * Robolectric tests of the message list on user 5's call screen: which IM messages it shows, how
 * its rows are laid out, and what its row actions, gift requests and translation limits trigger.
 * setUp builds a LiveCall, answers call r9 and only then reads the list from the call screen;
 * tearDown closes that call. Messages come in either through the IM server, sent by peerWrites as
 * a second client speaking the framed protocol on a raw socket, or straight through the list's
 * msgHandler, and rows are read with row(), which scrolls and waits for the holder. The static
 * helpers connectAs, user and peerWrites are public and used by MessageAdapterTest too.
 */
package com.fennevo.live.module.im.widget.livevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.android.im.model.IMUser;
import com.android.im.model.message.ChatType;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgGiftRequestEntity;
import com.android.im.model.newmsg.MsgPictureEntity;
import com.android.im.model.newmsg.MsgSuperToFriendGuideEntity;
import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.IMViewModel;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.live.LiveGiftDialog;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import standin.ImServer;
import unnamed.MessageFactory;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.proto.PbLogin;
import unnamed.DeviceInfoUtils;
import unnamed.ImClientManager;
import unnamed.ImSession;
import unnamed.LiveCall;
import unnamed.TranslateCounter;

/** The in-call messages of user 5's call screen, answered from 9's INVITE. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoListTest {

    /**
     * The call owns the api and im servers and the screen that every test reads from.
     */
    private LiveCall call;
    private LiveVideoList list;
    /**
     * Filled by listen() with "action position" strings, e.g. "ACTION_CLICK_TRANSLATE_LIMIT 0".
     */
    private final List<String> clicks = new ArrayList<>();
    /**
     * Counts the list's gift-request callbacks.
     */
    private int giftRequests;

    @Before
    public void setUp() throws Exception {
        call = new LiveCall();
        // The list is looked up on the call screen only after the call is answered.
        call.answer("r9");
        list = call.screen.get().findViewById(R.id.super_to_friend_view);
    }

    @After
    public void tearDown() throws Exception {
        // Pairs with the call built in setUp, one per test.
        call.close();
    }

    /**
     * Stores a current user built from JSON holding only the uid, asks IMViewModel to connect, and
     * blocks until the client manager is active and the session connected; anything needing a live
     * IM session must come after it.
     */
    public static void connectAs(long uid) {
        LocalDataSourceImpl.getInstance().saveUserInfo(new Gson().fromJson("{\"uid\":" + uid + "}",
                com.fennevo.live.data.source.http.response.UserInfoEntity.class));
        AppViewModelFactory.getInstance(RuntimeEnvironment.getApplication()).create(IMViewModel.class).connectIM();
        await(() -> ImClientManager.getInstance().isActive() && ImSession.getInstance().isConnected());
    }

    /**
     * An IMUser with just its uid set, used as sender or receiver in message frames.
     */
    public static IMUser user(long uid) {
        IMUser user = new IMUser();
        user.setUid(uid);
        return user;
    }

    /** The list's row actions and gift requests, as this test sees them. */
    private void listen() {
        // Records each row action with its adapter position so tests can compare the whole
        // sequence.
        list.setItemClickCallback((view, action, message, position) -> clicks.add(action + " " + position));
        list.setRequestGiftCallback(() -> giftRequests++);
    }

    /**
     * A RecyclerView binds holders only near what is shown, so the row is scrolled to first and
     * then awaited until its holder exists.
     */
    private View row(int position) {
        list.scrollToPosition(position);
        await(() -> list.getRecyclerView().findViewHolderForAdapterPosition(position) != null);
        return list.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
    }

    /** The peer of the call on another phone: signs in to the IM server as uid and writes to 5. */
    public static void peerWrites(ImServer im, long uid, IMMessage... messages) throws Exception {
        // im.host() is taken as host:port; the part after the colon is the port, reached on the
        // loopback address.
        try (Socket socket = new Socket("127.0.0.1", Integer.parseInt(im.host().split(":")[1]))) {
            OutputStream out = socket.getOutputStream();
            // Logs in with uin set to uid and reads one reply frame before any message, so
            // messages follow the handshake.
            PbFrame.Frame.newBuilder().setCmd(PbFrame.Cmd.HANDSHAKE_REQ_VALUE)
                    .setBody(PbLogin.Handshake.newBuilder().setUin(uid).build().toByteString()).build().writeDelimitedTo(out);
            // Each message then waits for one reply frame, so the socket closes only after the
            // server answered all of them.
            PbFrame.Frame.parseDelimitedFrom(socket.getInputStream());
            for (IMMessage message : messages) {
                MessageFactory.createMsgFrame(user(uid), message, user(5)).writeDelimitedTo(out);
                PbFrame.Frame.parseDelimitedFrom(socket.getInputStream());
            }
        }
    }

    @Test
    public void showsTheCallsLiveMessagesFromTheImServerAndTheirActionsAct() throws Exception {
        call.api.setTransformPrice(0);
        // Three messages are written but only two rows are expected: the hide-camera message adds
        // no row, leaving the text at 0 and the guide at 1.
        peerWrites(call.im, 6, IMMessage.create(6, 5, ChatType.LIVE_TEXT, "hello", null),
                IMMessage.create(6, 5, ChatType.LIVE_HIDE_CAMERA, "", null),
                IMMessage.create(6, 5, ChatType.LIVE_SUPER_TO_FRIEND_GUIDE, "be friends?", new MsgSuperToFriendGuideEntity()));
        await(() -> list.adapter.getItemCount() == 2);
        assertEquals("hello", ((TextView) row(0).findViewById(R.id.text)).getText().toString());
        View action = row(1).findViewById(R.id.action);
        assertEquals("be friends?", ((TextView) row(1).findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, action.getVisibility());
        // the call screen's action, 9 being a friend (as the friend guide controller tells it): the super call asks to become a friend call
        LiveCall.screen(call.screen.get()).onFirstUserFriendStatus(1);
        action.performClick();
        // transforms records each transform request as its path followed by the call id.
        await(() -> call.api.transforms.equals(List.of("/V3/live/super/friend r9")));

        // The action is hidden first, then the guide row removed by type, leaving only the text
        // row.
        list.disableSuperToFriendAction();
        await(() -> row(1).findViewById(R.id.action).getVisibility() == View.GONE);
        list.removeMessageByType(ChatType.LIVE_SUPER_TO_FRIEND_GUIDE);
        await(() -> list.adapter.getItemCount() == 1);
        // a later guide takes the faded-out row's holder, shown again
        list.msgHandler.onMessageReceived(IMMessage.create(6, 5, ChatType.LIVE_SUPER_TO_FRIEND_GUIDE, "again", new MsgSuperToFriendGuideEntity()));
        // The reused holder must come back fully shown and in place, not at the faded-out alpha or
        // offset.
        assertEquals(1f, row(1).getAlpha(), 0);
        assertEquals(0f, row(1).getTranslationX(), 0);
    }

    @Test
    public void giftRequestsAndPictures() {
        // The request row shows this saved template text, not anything from the request entity.
        LocalDataSourceImpl.getInstance().saveMessageTemplate(List.of("a rose, please"));
        list.setRequestGiftCallback(() -> giftRequests++);
        MsgGiftRequestEntity request = new MsgGiftRequestEntity();
        request.image = call.api.url() + "rose.png";
        // Four messages go in; the gift request fires the callback once and the plain GIFT adds no
        // row, so there are 3 rows: the request, p.png and q.png.
        list.msgHandler.onMessageReceived(IMMessage.create(6, 5, ChatType.GIFT_REQUEST, "", request));
        list.msgHandler.onMessageReceived(IMMessage.create(6, 5, ChatType.GIFT, "", null));
        list.msgHandler.onMessageReceived(IMMessage.create(6, 5, ChatType.PICTURE, "", new MsgPictureEntity(call.api.url() + "p.png", 600, 900, MsgPictureEntity.PicType.NORMAL)));
        list.msgHandler.onMessageReceived(IMMessage.create(6, 5, ChatType.PICTURE, "", new MsgPictureEntity(call.api.url() + "q.png", 600, 1200, MsgPictureEntity.PicType.NORMAL)));
        assertEquals(1, giftRequests);
        assertEquals(3, list.adapter.getItemCount());

        assertEquals("a rose, please", ((TextView) row(0).findViewById(R.id.message)).getText().toString());
        LiveVideoVHGiftRequestRecv holder = (LiveVideoVHGiftRequestRecv) list.getRecyclerView().findViewHolderForAdapterPosition(0);
        // the call screen's action: its gift panel
        holder.sendView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(call.screen.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LiveGiftDialog));
        // After the tap and idle the send button's scale is back at 1.
        assertEquals(1f, holder.sendView.getScaleX(), 0);

        ImageView portrait = row(1).findViewById(R.id.image);
        // The 600 by 900 picture shows at 120 by 180 dp, keeping its 2:3 ratio; the taller 600 by
        // 1200 one gets a 200 dp height.
        assertEquals((int) DeviceInfoUtils.dip2px(120f), portrait.getLayoutParams().width);
        assertEquals((int) DeviceInfoUtils.dip2px(180f), portrait.getLayoutParams().height);
        assertEquals((int) DeviceInfoUtils.dip2px(200f), ((ImageView) row(2).findViewById(R.id.image)).getLayoutParams().height);
    }

    @Test
    public void translationStopsAtTheLimit() {
        // The max is set to the count used so far plus 2, so one translation can still go through
        // before the local limit.
        int used = TranslateCounter.get().getTranslateCount();
        LocalDataSourceImpl.getInstance().saveUserConfig(new Gson().fromJson("{\"translateMaxCount\":" + (used + 2) + "}", UserConfigResponse.class));
        listen();
        IMMessage text = IMMessage.create(6, 5, ChatType.LIVE_TEXT, "hola", null);
        list.msgHandler.onMessageReceived(text);
        row(0);
        LiveVideoVHBase holder = (LiveVideoVHBase) list.getRecyclerView().findViewHolderForAdapterPosition(0);
        // A success sets tranlateState to 2 and shows the server's result, "[en] hola".
        holder.translate(text, "en", false);
        await(() -> text.tranlateState == 2);
        assertEquals("[en] hola", ((TextView) row(0).findViewById(R.id.text)).getText().toString());

        // the service says the translations are used up
        call.api.setTranslateLimit(0);
        // The server's limit is reported as one click and puts tranlateState back to 0.
        holder.translate(text, "en", true);
        await(() -> clicks.size() == 1);
        assertEquals(0, text.tranlateState);

        // the free translations are used up here: nothing is asked, only the limit is reported
        LocalDataSourceImpl.getInstance().saveUserConfig(new Gson().fromJson("{\"translateMaxCount\":" + (used + 1) + "}", UserConfigResponse.class));
        // With the max at used plus 1 the two calls report LIMIT_AUTO for true and LIMIT for
        // false, after the server's LIMIT from before.
        holder.translate(text, "en", true);
        holder.translate(text, "en", false);
        assertEquals(List.of("ACTION_CLICK_TRANSLATE_LIMIT 0", "ACTION_CLICK_TRANSLATE_LIMIT_AUTO 0", "ACTION_CLICK_TRANSLATE_LIMIT 0"), clicks);
        // Position 5 is past the single row and yields null rather than throwing.
        assertNull(list.adapter.getItem(5));
    }
}
