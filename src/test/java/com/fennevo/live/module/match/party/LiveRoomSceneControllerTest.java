package com.fennevo.live.module.match.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.im.model.IMUser;
import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.im.IMLiveUserWrapper;
import com.fennevo.live.data.source.http.ServerProtocol;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.databinding.LayoutLivePartyGridBinding;
import com.fennevo.live.module.friend.CloseFriend;
import com.fennevo.live.module.friend.CloseFriendItemRespResult;
import com.google.gson.Gson;
import com.module.common.analytics.tga.VideoCallTrackerInfo;
import com.zego.helper.ZGBaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

import unnamed.LiveRoomSceneController;
import unnamed.VideoCallManager;

/** The party grid of user 5 in room "party" as streams come and go. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomSceneControllerTest {
    private LivingPartyFragment fragment;
    private LivingPartyViewModel viewModel;
    private LayoutLivePartyGridBinding grid;
    private LiveRoomSceneController scene;

    @Before
    public void setUp() {
        LocalDataSourceImpl.getInstance().saveUserInfo(new Gson().fromJson("{\"uid\":5,\"nickname\":\"u5\"}", UserInfoEntity.class));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new LivingPartyFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        viewModel = new ViewModelProvider(fragment, AppViewModelFactory.getInstance(activity.getApplication())).get(LivingPartyViewModel.class);
        viewModel.enterRoom("party");
        grid = LayoutLivePartyGridBinding.inflate(fragment.getLayoutInflater());
        scene = new LiveRoomSceneController(fragment, grid, viewModel);
    }

    @After
    public void tearDown() {
        ZGBaseHelper.stopRemoteStream("party", "8");
        ZGBaseHelper.stopRemoteStream("party", "9");
        VideoCallManager.get().clear();
    }

    @Test
    public void showsThePreviewAndPlaysEachStreamInTheGrid() {
        ZGBaseHelper.publishRemoteStream("party", "8");
        ZGBaseHelper.publishRemoteStream("party", "9");
        shadowOf(Looper.getMainLooper()).idle();
        scene.onEnterScene();

        assertEquals(View.VISIBLE, grid.getRoot().getVisibility());
        assertSame(grid.previewView.getTextureView(), ZGBaseHelper.sharedInstance().getPreviewView());
        // two streams without a hidden camera: the first and third cells, the second is hidden
        assertEquals("8", grid.firstPlayView.getStreamId());
        assertEquals("9", grid.thirdPlayView.getStreamId());
        assertEquals(View.GONE, grid.secondPlayView.getRootView().getVisibility());
        assertSame(grid.thirdPlayView.getTextureView(), ZGBaseHelper.sharedInstance().getPlayView("9"));

        HashMap<String, String> times = new HashMap<>();
        times.put("8", "00:42");
        scene.onTimeTicker(times);
        assertEquals("00:42", ((TextView) grid.firstPlayView.findViewById(R.id.party_play_time)).getText().toString());

        scene.onExitScene();
        assertEquals(View.GONE, grid.getRoot().getVisibility());
    }

    @Test
    public void hiddenCameraMasksItsStreamAndALeaveRebuildsTheGrid() {
        ZGBaseHelper.publishRemoteStream("party", "8");
        ZGBaseHelper.publishRemoteStream("party", "9");
        shadowOf(Looper.getMainLooper()).idle();
        scene.onEnterScene();
        viewModel.liveRoom.setHideCamera(9, true);
        scene.onHideCameraChanged();
        // the preview gives way and the second cell fills first
        assertEquals(View.GONE, grid.previewView.getVisibility());
        assertEquals("8", grid.secondPlayView.getStreamId());
        assertEquals("9", grid.firstPlayView.getStreamId());
        assertSame(grid.firstPlayView.getRootView(), scene.hideCameraMaskBinding.getRoot().getParent());

        ZGBaseHelper.stopRemoteStream("party", "9");
        shadowOf(Looper.getMainLooper()).idle();
        scene.onUserLeave("9");
        assertNull(scene.hideCameraMaskBinding.getRoot().getParent());
        assertEquals(View.VISIBLE, grid.previewView.getVisibility());
        assertEquals("8", grid.firstPlayView.getStreamId());
        assertNull(grid.thirdPlayView.getStreamId());
    }

    @Test
    public void intimacyTapOpensTheCallUsersCardOnly() {
        IMUser user = new IMUser();
        user.setUid(8);
        user.setNickname("Eight");
        IMLiveUserWrapper wrapper = new IMLiveUserWrapper(user, "r8", ServerProtocol.LiveVideoType.MEDIA_CALL_MATCH);
        VideoCallManager.get().setFirstUser(wrapper, new VideoCallTrackerInfo(3, 20, 1));
        ZGBaseHelper.publishRemoteStream("party", "8");
        ZGBaseHelper.publishRemoteStream("party", "9");
        shadowOf(Looper.getMainLooper()).idle();
        scene.onEnterScene();

        CloseFriend[] opened = new CloseFriend[1];
        viewModel.closeFriendDetailEvent.observe(fragment, friend -> opened[0] = friend);
        scene.setIntimacyConfig(Arrays.asList(new CloseFriendItemRespResult(8, 120), new CloseFriendItemRespResult(9, 30)));
        assertEquals(View.VISIBLE, grid.firstPlayView.getIntimacyView().getVisibility());
        // 9 is not a user of this call: its tap does nothing
        grid.thirdPlayView.getIntimacyView().performClick();
        assertNull(opened[0]);
        grid.firstPlayView.getIntimacyView().performClick();
        assertEquals("Eight", opened[0].nickname);
    }
}
