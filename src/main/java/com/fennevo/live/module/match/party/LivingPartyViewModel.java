package com.fennevo.live.module.match.party;

import android.app.Application;

import androidx.annotation.NonNull;

import com.common.architecture.livedata.SingleLiveEvent;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.source.http.response.VipStatusResponse;
import com.fennevo.live.module.common.mvvm.CommonViewModel;
import com.fennevo.live.module.friend.CloseFriend;

import unnamed.ServerTimeProvider;

/**
 * The party call screen's model: the party room and its streams, the signed-in user (userRepository)
 * and the intimacy privilege; a tap on a user's intimacy asks for that close friend's card.
 */
public class LivingPartyViewModel extends CommonViewModel<DataRepository> {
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
}
