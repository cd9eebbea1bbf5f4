/*
 * Robolectric tests of LiveRoomSceneController, which lays out a party call's grid: the local
 * preview plus cells for remote streams. setUp answers a call in room r9 through LiveCall and
 * takes the fragment's grid binding and scene. eightEnters adds a second remote user by publishing
 * stream 8 through ZGBaseHelper, idling the main looper and then calling onUserEnter, in that
 * order. tearDown stops stream 8 and closes the call, whether or not the test published that
 * stream.
 */
package com.fennevo.live.module.match.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fennevo.live.R;
import com.fennevo.live.databinding.LayoutLivePartyGridBinding;
import com.fennevo.live.module.friend.CloseFriend;
import com.fennevo.live.module.friend.CloseFriendItemRespResult;
import com.zego.helper.ZGBaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

import unnamed.LiveCall;
import unnamed.LiveRoomSceneController;

/** The grid of user 5's call screen, answered from 9's INVITE in room "r9", as streams come and go. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomSceneControllerTest {
    private LiveCall call;
    private LivingPartyFragment fragment;
    private LayoutLivePartyGridBinding grid;
    private LiveRoomSceneController scene;

    @Before
    public void setUp() throws Exception {
        call = new LiveCall();
        fragment = call.answer("r9");
        grid = fragment.gridBinding;
        scene = fragment.scene;
    }

    @After
    public void tearDown() throws Exception {
        // Stream 8 is stopped before the call closes so that no test leaves it published for the
        // next; tests that never published it run this too.
        ZGBaseHelper.stopRemoteStream("r9", "8");
        call.close();
    }

    /** 8 publishes in the room too. */
    private void eightEnters() {
        ZGBaseHelper.publishRemoteStream("r9", "8");
        // The idle lets the publish be processed before the scene is told that 8 entered.
        shadowOf(Looper.getMainLooper()).idle();
        scene.onUserEnter("8");
    }

    @Test
    public void showsThePreviewAndThePeerAndAnotherStreamTakesAFreeCell() {
        assertEquals(View.VISIBLE, grid.getRoot().getVisibility());
        assertSame(grid.previewView.getTextureView(), ZGBaseHelper.sharedInstance().getPreviewView());
        // The first cell plays the peer's stream 9; the second stays free until 8 enters.
        assertEquals("9", grid.firstPlayView.getStreamId());
        assertSame(grid.firstPlayView.getTextureView(), ZGBaseHelper.sharedInstance().getPlayView("9"));
        eightEnters();
        assertEquals("8", grid.secondPlayView.getStreamId());

        HashMap<String, String> times = new HashMap<>();
        times.put("9", "00:42");
        // Times are keyed by stream id, so 9's time appears in the label of the first cell.
        scene.onTimeTicker(times);
        assertEquals("00:42", ((TextView) grid.firstPlayView.findViewById(R.id.party_play_time)).getText().toString());

        scene.onExitScene();
        assertEquals(View.GONE, grid.getRoot().getVisibility());
    }

    @Test
    public void hiddenCameraMasksItsStreamAndALeaveRebuildsTheGrid() {
        eightEnters();
        // With 8's camera hidden and two streams, 8 moves to the first cell and 9 to the second,
        // and the mask is placed in the first cell's root.
        scene.viewModel.liveRoom.setHideCamera(8, true);
        scene.onHideCameraChanged();
        // two streams: the preview gives way and the second cell fills first
        assertEquals(View.GONE, grid.previewView.getVisibility());
        assertEquals("9", grid.secondPlayView.getStreamId());
        assertEquals("8", grid.firstPlayView.getStreamId());
        assertSame(grid.firstPlayView.getRootView(), scene.hideCameraMaskBinding.getRoot().getParent());

        ZGBaseHelper.stopRemoteStream("r9", "8");
        shadowOf(Looper.getMainLooper()).idle();
        // Once 8 leaves, the mask is detached, the preview returns and 9 moves back to the first
        // cell, leaving the second cell without a stream.
        scene.onUserLeave("8");
        assertNull(scene.hideCameraMaskBinding.getRoot().getParent());
        assertEquals(View.VISIBLE, grid.previewView.getVisibility());
        assertEquals("9", grid.firstPlayView.getStreamId());
        assertNull(grid.secondPlayView.getStreamId());
    }

    @Test
    public void intimacyTapOpensTheCallUsersCardOnly() {
        eightEnters();
        CloseFriend[] opened = new CloseFriend[1];
        scene.viewModel.closeFriendDetailEvent.observe(fragment, friend -> opened[0] = friend);
        // Intimacy 120 for 9 and 30 for 8; only the tap on 9's view reaches
        // closeFriendDetailEvent, which the test checks by the nickname Nine.
        scene.setIntimacyConfig(Arrays.asList(new CloseFriendItemRespResult(9, 120), new CloseFriendItemRespResult(8, 30)));
        assertEquals(View.VISIBLE, grid.firstPlayView.getIntimacyView().getVisibility());
        // 8 is not a user of this call: its tap does nothing
        grid.secondPlayView.getIntimacyView().performClick();
        assertNull(opened[0]);
        grid.firstPlayView.getIntimacyView().performClick();
        assertEquals("Nine", opened[0].nickname);
    }
}
