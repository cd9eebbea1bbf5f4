package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.im.model.IMUser;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.databinding.LayoutLivePartyGridBinding;
import com.fennevo.live.databinding.LayoutLivePartyHideCameraMaskBinding;
import com.fennevo.live.module.friend.CloseFriend;
import com.fennevo.live.module.friend.CloseFriendItemRespResult;
import com.fennevo.live.module.match.party.ILiveRoomScene;
import com.fennevo.live.module.match.party.LivingPartyFragment;
import com.fennevo.live.module.match.party.LivingPartyViewModel;
import com.gyf.immersionbar.ImmersionBar;
import com.zego.helper.ZGBaseHelper;
import com.zego.utils.DeviceInfoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lays out the party grid: the local preview plus three remote play views, sized and ordered by
 * stream count and hidden-camera state.
 */
public class LiveRoomSceneController implements ILiveRoomScene {
    public static final String TAG = "i92";

    public LayoutLivePartyGridBinding gridBinding;
    public ArrayList<PartyPlayView> playViews = new ArrayList<>();
    public LivingPartyViewModel viewModel;
    public final LivingPartyFragment fragment;

    public LayoutLivePartyHideCameraMaskBinding hideCameraMaskBinding;

    public LiveRoomSceneController(LivingPartyFragment fragment, LayoutLivePartyGridBinding gridBinding, LivingPartyViewModel viewModel) {
        this.fragment = fragment;
        this.gridBinding = gridBinding;
        this.viewModel = viewModel;

        init();
    }

    private void init() {
        // The status bar height is added to the margin, not set, so this must run only once per
        // binding.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(fragment);
        ((ConstraintLayout.LayoutParams) gridBinding.layoutGrid.getLayoutParams()).topMargin += statusBarHeight;

        // A single mask view is shared and moved to whichever play view shows the hidden-camera
        // stream.
        hideCameraMaskBinding = LayoutLivePartyHideCameraMaskBinding.inflate(fragment.getLayoutInflater());
        IMUser imUser = viewModel.userRepository.getImUser();

        Glide.with(hideCameraMaskBinding.ivAvatarBlur)
                .load(imUser.getAvatar())
                .transform(new BlurTransformation(VideoChatApp.get(), 15, 4))
                .into(hideCameraMaskBinding.ivAvatarBlur);
        Glide.with(hideCameraMaskBinding.ivAvatar)
                .load(imUser.getAvatar())
                .placeholder(R.drawable.icon_def_avatar)
                .error(R.drawable.icon_def_avatar)
                .transform(new CircleCrop())
                .into(hideCameraMaskBinding.ivAvatar);

        // Default fill order, kept until the first layout change rebuilds the list.
        playViews.add(gridBinding.firstPlayView);
        playViews.add(gridBinding.secondPlayView);
        playViews.add(gridBinding.thirdPlayView);
    }


    @Override
    public void onDestroy() {

    }

    @Override
    public void onEnterScene() {
        gridBinding.getRoot().setVisibility(View.VISIBLE);
        ZGBaseHelper.sharedInstance().startPreview(gridBinding.previewView.getTextureView());
        updatePlayView();
        resumeOrPauseContent(fragment.isContentVisibility());
    }

    @Override
    public void onExitScene() {
        gridBinding.getRoot().setVisibility(View.GONE);
    }

    @Override
    public void onCameraPreviewChanged() {
        updatePlayView();
    }

    @Override
    public void onHideCameraChanged() {
        updatePlayView();
    }

    @Override
    public void onUserEnter(String streamId) {
        // A new stream takes the first free visible view. If none is free it is not shown until
        // the next full update.
        startPlayStream(streamId);
    }

    @Override
    public void onUserLeave(String streamId) {
        // A leave rebuilds the whole grid, because the freed view must be cleared and the layout
        // may change.
        updatePlayView();
    }

    @Override
    public void onUserInfoUpdate(String streamId) {
        for (PartyPlayView playView : playViews) {
            if (TextUtils.equals(playView.getStreamId(), streamId)) {
                playView.updateAvatar();
            }
        }
    }

    @Override
    public void onTimeTicker(final HashMap<String, String> timeTickerMap) {
        for (PartyPlayView playView : playViews) {
            // Each view gets its own entry. A view without a stream looks up the null key.
            playView.onTimeTicker(timeTickerMap.get(playView.getStreamId()));
        }
    }

    private void updatePlayView() {
        // Views are reset and unhidden before changeLayout hides some of them. This uses the
        // current list, before it is cleared.
        resetIdlPlayView();

        ArrayList<String> playStreams = viewModel.liveRoom.getPlayStreamIds();
        // The list is refilled by changeLayout, and its order decides which view each stream gets.
        playViews.clear();
        changeLayout(playStreams.size());

        for (String playStream : playStreams) {
            startPlayStream(playStream);
        }
    }

    private void startPlayStream(String streamId) {
        try {
            // Failures are logged rather than rethrown, so one bad stream does not stop the rest
            // of the update loop.
            PartyPlayView playView = getIdlTextureView();
            if (playView == null) {
                return;
            }
            viewModel.liveRoom.startPlayStream(streamId, playView.getTextureView());
            playView.setStreamId(streamId);
            checkAddMaskWithHideCamera(playView, streamId);
        } catch (Exception e) {
            AppLog.e(TAG, e.toString());
        }
    }

    private PartyPlayView getIdlTextureView() {
        for (PartyPlayView playView : playViews) {
            // A view is free when it has no stream and the current layout has not hidden it.
            if (playView.getStreamId() == null && playView.getRootView().getVisibility() == View.VISIBLE) {
                return playView;
            }
        }
        return null;
    }

    private void resetIdlPlayView() {
        // The mask can have only one parent, so it is detached before it can be added to another
        // view.
        ViewParent hideCameraParent = hideCameraMaskBinding.getRoot().getParent();
        if (hideCameraParent instanceof ViewGroup) {
            ((ViewGroup) hideCameraParent).removeView(hideCameraMaskBinding.getRoot());
        }

        gridBinding.previewView.setVisibility(View.VISIBLE);
        for (PartyPlayView playView : playViews) {
            playView.getRootView().setVisibility(View.VISIBLE);
            playView.reset();
        }
    }

    private void checkAddMaskWithHideCamera(PartyPlayView playView, String streamId) {
        // Only a stream whose id equals the hidden-camera uid as text gets the mask.
        if (TextUtils.equals(String.valueOf(viewModel.liveRoom.getHideCameraUid()), streamId)) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            playView.getRootView().addView(hideCameraMaskBinding.getRoot(), layoutParams);
        }
    }


    /**
     * Sets the grid size as fractions of its parent and the order streams fill views.
     */
    private void changeLayout(int streamSize) {
        ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) gridBinding.layoutGrid.getLayoutParams();

        // With two streams and a hidden camera, the preview and third view are hidden and the
        // second view fills first. Otherwise the second view is hidden, so the streams go to the
        // first and third.
        if (streamSize == 2) {
            if (viewModel.liveRoom.isHideCamera()) {
                gridBinding.previewView.setVisibility(View.GONE);

                gridBinding.thirdPlayView.getRootView().setVisibility(View.GONE);
                // Keeps the height tied to width. For example, a 1080x2340 screen gives 1080 * 0.9
                // / 2340, about 0.415.
                cl.matchConstraintPercentHeight = DeviceInfoManager.getScreenWidth(VideoChatApp.get()) * 0.9f / DeviceInfoManager.getScreenHeight(VideoChatApp.get());
                cl.matchConstraintPercentWidth = 0.5f;
                playViews.add(gridBinding.secondPlayView);
                playViews.add(gridBinding.firstPlayView);
            } else {
                gridBinding.secondPlayView.getRootView().setVisibility(View.GONE);
                cl.matchConstraintPercentHeight = 0.55f;
                cl.matchConstraintPercentWidth = 0.62f;
                playViews.add(gridBinding.firstPlayView);
                playViews.add(gridBinding.secondPlayView);
                playViews.add(gridBinding.thirdPlayView);
            }
        } else if (streamSize == 3) {
            // With three streams and a hidden camera, the preview is hidden and the second view
            // fills first.
            if (viewModel.liveRoom.isHideCamera()) {
                gridBinding.previewView.setVisibility(View.GONE);
                cl.matchConstraintPercentHeight = 0.55f;
                cl.matchConstraintPercentWidth = 0.62f;
                playViews.add(gridBinding.secondPlayView);
                playViews.add(gridBinding.firstPlayView);
                playViews.add(gridBinding.thirdPlayView);
            } else {
                cl.matchConstraintPercentWidth = 0.5f;
                cl.matchConstraintPercentHeight = 0.55f;
                playViews.add(gridBinding.firstPlayView);
                playViews.add(gridBinding.secondPlayView);
                playViews.add(gridBinding.thirdPlayView);
            }
        } else {
            // Any other count, including zero or one, uses the default grid.
            cl.matchConstraintPercentWidth = 0.5f;
            cl.matchConstraintPercentHeight = 0.55f;
            playViews.add(gridBinding.firstPlayView);
            playViews.add(gridBinding.secondPlayView);
            playViews.add(gridBinding.thirdPlayView);
        }
        // The bottom controller follows the final height fraction.
        fragment.changeBottomControllerHeightPercent(cl.matchConstraintPercentHeight);
    }

    @Override
    public void resumeOrPauseContent(boolean isResume) {
        for (PartyPlayView playView : playViews) {
            playView.resumeOrPauseContent(isResume);
        }
    }

    @Override
    public void setIntimacyConfig(List<CloseFriendItemRespResult> configs) {
        for (PartyPlayView playsView : playViews) {
            for (CloseFriendItemRespResult config : configs) {
                // Stream ids are matched against uids in text form.
                if (playsView.getStreamId() != null && playsView.getStreamId().equals("" + config.getUid())) {
                    playsView.setIntimacy(config.getIntimacyValue(), viewModel.getPrivilege(), true);
                    if (playsView.getIntimacyView() != null) {
                        // Each match replaces the click listener. The tap looks the user up only
                        // when clicked and does nothing if the user is unknown.
                        playsView.getIntimacyView().setOnClickListener(v -> {
                            IMUser imUser = VideoCallManager.get().findIMUser(config.getUid());
                            if (imUser == null) {
                                return;
                            }
                            CloseFriend user = new CloseFriend("", imUser.getAvatar(), "", "", imUser.getCountry(), imUser.getUid(), "", imUser.getGender(), 0, imUser.getLanguage(), imUser.getNickname(), 0, 0, imUser.getUserType(), false);

                            viewModel.getCloseFriendDetail(config.getUid(), user);
                        });
                    }
                }
            }
        }
    }
}
