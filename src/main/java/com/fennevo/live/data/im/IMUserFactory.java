package com.fennevo.live.data.im;

import android.text.TextUtils;

import com.android.im.model.IMUser;
import com.android.im.model.mediacall.IMMediaCallConnectInfo;
import com.fennevo.live.data.source.http.ServerProtocol;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;
import com.fennevo.live.data.source.http.response.HeartMatchData;
import com.fennevo.live.data.source.http.response.NewFeedUserResponse;
import com.fennevo.live.data.source.http.response.RandomMatchEntity;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;

import unnamed.ServerTimeProvider;

/**
 * Makes the IM users and call peers of the call screens from what the server or a call frame tells.
 */
public class IMUserFactory {

    /** The caller of an incoming call, in the room the call came with (and its party room, if any). */
    public static IMLiveUserWrapper createLiveWrapperUser(IMMediaCallConnectInfo info, ServerProtocol.LiveVideoType source) {
        IMUser user = new IMUser();
        user.setUid(info.fromUin);
        user.setUserType(info.fromUserType);
        user.setNickname(info.fromNickname);
        user.setAvatar(info.avatar);
        user.setGender(info.gender);
        user.setCountry(info.country);
        user.setVip(info.isVip);
        IMLiveUserWrapper wrapper = new IMLiveUserWrapper(user, info.roomId, source);
        if (!TextUtils.isEmpty(info.realRoomId)) {
            wrapper.setRealRoomId(info.realRoomId);
        }
        return wrapper;
    }

    /** A user to call, in a new room named by both uids and the server time. */
    public static IMLiveUserWrapper createLiveWrapperUser(IMUser user, ServerProtocol.LiveVideoType source) {
        UserInfoEntity me = LocalDataSourceImpl.getInstance().getUserInfo();
        String roomId = (me != null ? me.getUid() : 0) + "_" + user.getUid() + "_" + ServerTimeProvider.get().getRealTime();
        return new IMLiveUserWrapper(user, roomId, source);
    }

    /**
     * A random match's partner to call, in the match's room, with the robot's video if any;
     * playPreload: the partner's stream already plays from the match page's preload.
     */
    public static IMLiveUserWrapper createLiveWrapperUser(RandomMatchEntity match, boolean playPreload, ServerProtocol.LiveVideoType source) {
        IMUser user = new IMUser();
        user.setUid(match.getMatchedUid());
        user.setUserType(match.getUserType());
        user.setNickname(match.getNickname());
        user.setAvatar(match.getAvatar());
        user.setGender(match.getGender());
        user.setCountry(match.getCountry());
        IMLiveUserWrapper wrapper = new IMLiveUserWrapper(user, match.getRoomId(), source);
        wrapper.setVideo(match.getVideo());
        wrapper.setFriendStatus(match.isFriend() ? 1 : -2);
        wrapper.playPreload = playPreload;
        return wrapper;
    }

    /** A fairy-board anchor as an IM user. */
    public static IMUser createIMUser(FairyBoardResponseData.FairyBoardResponse record) {
        IMUser user = new IMUser();
        user.setUid(record.getUid());
        user.setNickname(record.getUsername());
        user.setAvatar(record.getAvatar());
        user.setGender(record.getGender());
        user.setCountry(record.getCountry());
        return user;
    }

    /** A recommended user's card as an IM user. */
    public static IMUser createIMUser(NewFeedUserResponse.Records record) {
        IMUser user = new IMUser();
        user.setUid(record.getUid());
        user.setNickname(record.getName());
        user.setAvatar(record.getAvatar());
        user.setGender(record.getGender());
        user.setCountry(record.getCountry());
        return user;
    }

    /** A heart match's user to call; party makes it a group call. */
    public static IMLiveUserWrapper createLiveWrapperUser(HeartMatchData data, boolean party, ServerProtocol.LiveVideoType source) {
        IMUser user = new IMUser();
        user.setUid(data.getUid());
        user.setNickname(data.getName());
        user.setAvatar(data.getAvatar());
        user.setGender(data.getGender());
        user.setCountry(data.getCountry());
        IMLiveUserWrapper wrapper = createLiveWrapperUser(user, source);
        wrapper.setParty(party ? 1 : 0);
        return wrapper;
    }
}
