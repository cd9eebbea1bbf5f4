package com.fennevo.live.module.match.party;

import android.app.Application;

import androidx.annotation.NonNull;

import com.common.architecture.livedata.SingleLiveEvent;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.source.http.response.VipStatusResponse;
import com.fennevo.live.constants.LoadStatus;
import com.fennevo.live.module.friend.CloseFriend;
import com.fennevo.live.module.match.videocall.LivingType;
import com.fennevo.live.module.match.videocall.VideoLivingViewModel;
import com.module.common.analytics.tga.VideoCallTrackerInfo;

import unnamed.ServerTimeProvider;

/**
 * The party call screen's model: the party room and its streams, the signed-in user (userRepository)
 * and the intimacy privilege; a tap on a user's intimacy asks for that close friend's card. The call
 * with the first user (liveUser) is a one-to-one live call: its friend guide, friend requests and
 * super-call-to-friend transform are those of VideoLivingViewModel.
 */
public class LivingPartyViewModel extends VideoLivingViewModel {
    public final DataRepository userRepository;
    public PartyLiveRoom liveRoom;
    public final SingleLiveEvent<CloseFriend> closeFriendDetailEvent = new SingleLiveEvent<>();

    public LivingPartyViewModel(@NonNull Application application, DataRepository repository) {
        super(application, repository);
        userRepository = repository;
    }

    /** Enters the party room roomId as the signed-in user. */
    public void enterRoom(String roomId) {
        liveRoom = new PartyLiveRoom(roomId, userRepository.getImUser().getUid());
    }

    /** The user's intimacy privilege level: 1 while VIP, else 0. */
    public int getPrivilege() {
        VipStatusResponse vip = userRepository.getVipResult();
        return vip != null && vip.getExpireTime() > ServerTimeProvider.get().getRealTime() ? 1 : 0;
    }

    /** Opens the card of a close friend in the call. */
    public void getCloseFriendDetail(long uid, CloseFriend user) {
        closeFriendDetailEvent.setValue(user);
    }

    /** The add-friend guide of the paid call with the first user, time ms into the call. */
    public void checkFriendGuide(long time) {
        checkFriendGuide(time, LivingType.VIDEO_CALL);
    }

    /**
     * Once the first user of a super call has become a friend, asks the server to turn the call
     * into a friend call ("1" auto, "2" manual mode); nothing once it has.
     */
    public void checkDispatchSuperToFriend(VideoCallTrackerInfo trackerInfo) {
        if (superTransformStatus.getValue() != LoadStatus.SUCCESS) {
            requestSuperTransformFriend(getUserConfig().isSuperToFriendAuto() ? "1" : "2", trackerInfo);
        }
    }
}
