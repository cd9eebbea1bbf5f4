package unnamed;

import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.im.model.IMUser;
import com.android.im.model.mediacall.IMMediaCallMsgType;
import com.android.im.model.message.ChatType;
import com.android.im.model.message.GiftScene;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgGiftEntity;
import com.cloud.im.proto.PbMediaCall;
import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.IMViewModel;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.module.common.CommonContainerActivity;
import com.fennevo.live.module.main.MainActivity;
import com.fennevo.live.module.match.party.LivingPartyFragment;
import com.zego.helper.ZGBaseHelper;

import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.ApiServer;
import standin.ImServer;

/**
 * User 5 signed in on the main screen, on the API and IM stand-ins, with peer 9's phone on the IM
 * stand-in: 9 calls (an INVITE), the call card rings over the main screen, and its accept opens the
 * call screen, where 9's stream plays once 9 publishes it.
 */
public final class LiveCall implements AutoCloseable {
    public final ApiServer api = new ApiServer();
    public final ImServer im = new ImServer();
    public final CallPeer nine;
    public final ActivityController<MainActivity> main;
    public ActivityController<CommonContainerActivity> screen;
    private String room = "";

    public LiveCall() throws Exception {
        VideoCallManager.get().clear();
        ApiClient.setBaseUrl(api.url());
        api.addImServer(im.host());
        im.chargeGiftsTo(api);
        ImSession.getInstance().reconnectDelay = 50;
        ImClientTest.signIn(5);
        ImClientManager.getInstance().close();
        AppViewModelFactory.getInstance(RuntimeEnvironment.getApplication()).create(IMViewModel.class).connectIM();
        nine = new CallPeer(im.host(), 9);
        await(() -> ImSession.getInstance().isConnected() && im.isOnline(5) && im.isOnline(9));
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** from (in BR) calls 5 into room, as from's phone sends it (source 1: a video call, 19: a simulated one). */
    public void invite(long from, String room, int source) {
        this.room = room;
        im.sendMediaCall(from, 5, PbMediaCall.MediaCall.newBuilder().setMsgType(IMMediaCallMsgType.INVITE.value())
                .setRoomId(room).setSource(source).setCallType(1).setFromNickname("Nine").setCountry("BR").build());
    }

    /** A call frame of 9's phone about room. */
    public void send(IMMediaCallMsgType type, String room) {
        im.sendMediaCall(9, 5, PbMediaCall.MediaCall.newBuilder().setMsgType(type.value()).setRoomId(room).build());
    }

    /** 9 gives 5 a gift in the call (message msgId), as 9's phone sends it. */
    public void giveGift(String msgId) throws IOException {
        MsgGiftEntity rose = new MsgGiftEntity();
        rose.name = "rose";
        rose.image = api.url() + "rose.png";
        IMMessage gift = IMMessage.create(9, 5, ChatType.GIFT, "rose", rose);
        gift.msgId = msgId;
        gift.source = GiftScene.MEDIA_CALL.value();
        IMUser me = new IMUser();
        me.setUid(5);
        nine.send(MessageFactory.createMsgFrame(VideoCallManager.get().findIMUser(9), gift, me));
    }

    /** The view with that id of a floating card over the app, or null. */
    public static View card(int id) {
        for (View window : ((ShadowWindowManagerImpl) shadowOf(ActivityTracker.getInstance().getTopActivity().getWindowManager())).getViews()) {
            View view = window.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** 9's call into room rings and is accepted: the call screen, before 9's stream is up. */
    public LivingPartyFragment ring(String room) {
        invite(9, room, 1);
        await(() -> card(R.id.accept) != null);
        card(R.id.accept).performClick();
        return open(main.get());
    }

    /** 9's call into room rings and is accepted: the call screen, with 9's stream playing. */
    public LivingPartyFragment answer(String room) {
        LivingPartyFragment fragment = ring(room);
        ZGBaseHelper.publishRemoteStream(room, "9");
        await(() -> !VideoCallManager.get().findFirstCallUser().pending);
        return fragment;
    }

    /** The container activity that the screen before started, up (screen); the call screen in it once it shows. */
    public LivingPartyFragment open(Activity before) {
        screen = Robolectric.buildActivity(CommonContainerActivity.class, shadowOf(before).getNextStartedActivity()).setup();
        await(() -> screen(screen.get()) != null);
        return screen(screen.get());
    }

    /** The call screen in the activity, or null. */
    public static LivingPartyFragment screen(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LivingPartyFragment) {
                return (LivingPartyFragment) fragment;
            }
        }
        return null;
    }

    /** The main screen goes, with the popups it left showing (their queue lives as long as the app). */
    public static void closeMain(ActivityController<MainActivity> main) {
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
        main.destroy();
    }

    @Override
    public void close() throws Exception {
        EventBus.getDefault().sendNoMsg("token_enter_live"); // a card still ringing goes
        ZGBaseHelper.stopRemoteStream(room, "9");
        VideoCallManager.get().clear();
        if (screen != null && !screen.get().isDestroyed()) {
            screen.destroy();
        }
        closeMain(main);
        ImClientManager.getInstance().close();
        ImClientManager.getInstance().getMessageDispatcher().destroy();
        nine.close();
        im.stop();
        api.stop();
    }
}
