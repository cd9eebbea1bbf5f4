/*
 * Tracks the outgoing video calls of one multi-person room in a single shared instance. It keeps
 * up to three sessions in callUsers, finished ones in historyUsers and other room members in
 * otherUsers. Inviting into an empty list fixes roomId and registers mediaCallHandler, and each
 * invite gets a one-minute timeout. Media-call callbacks and room enter/leave events then move
 * sessions from pending to connected or remove them. Removals go through removeAndCheckEmpty,
 * which moves the session to history, notifies listeners, and resets roomId and unregisters the
 * handler once no sessions remain.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.android.im.model.IMUser;
import com.android.im.model.mediacall.IMMediaCallConnectInfo;
import com.android.im.model.mediacall.IMMediaCallError;
import com.android.im.model.mediacall.IMMediaCallErrorInfo;
import com.android.im.model.mediacall.IMMediaCallFinishInfo;
import com.android.im.model.mediacall.IMMediaCallMsgType;
import com.android.im.model.mediacall.IMMediaCallPermissionInfo;
import com.android.im.model.mediacall.IMMediaCallType;
import com.android.im.model.mediacall.IMMultiMediaCallPermissionInfo;
import com.module.common.analytics.tga.VideoCallTrackerInfo;
import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.im.IMLiveUserWrapper;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.live.groupmatch.GroupMatchAvatar;

import java.util.ArrayList;
import java.util.HashSet;

public class VideoCallManager {

    /**
     * new Handler() binds to the Looper of the thread that first initializes InstanceHolder, so
     * timeout runnables run on that thread.
     */
    public final Handler handler = new Handler();
    public final ArrayList<CallSession> callUsers = new ArrayList<>(); //正在呼叫的用户
    public final ArrayList<CallSession> historyUsers = new ArrayList<>(); //已经呼叫过的用户
    public final HashSet<CallStateListener> callStateListeners = new HashSet<>(); //通话状态监听者
    public final HashSet<UserAcceptListener> userAcceptListeners = new HashSet<>(); //通话接受监听
    public String roomId = ""; //多人通话的房间 ID
    public final ArrayList<IMUser> otherUsers = new ArrayList<>(); //多人通话用户列表

    private VideoCallManager() {
    }

    public static VideoCallManager get() {
        return VideoCallManager.InstanceHolder.getInstance();
    }

    /**
     * The JVM initializes this holder class on first access, so the instance is created lazily on
     * the first get() and only once.
     */
    public static class InstanceHolder {
        public static final VideoCallManager instance = new VideoCallManager();

        private InstanceHolder() {
        }

        public static VideoCallManager getInstance() {
            return instance;
        }
    }

    /**
     * Newest entries go first; if the uid is already in history, the existing entry stays and this
     * session is not flagged inHistory.
     */
    private void addToHistory(CallSession user) {
        long uid = user.userWrapper.getImUser().getUid();
        CallSession history = findHistoryUser(uid);
        if (history == null) {
            user.inHistory = true;
            historyUsers.add(0, user);
        }
    }

    /**
     * Once connected sessions plus other users exceed one, every session still at party 0 becomes
     * party 2. For example, one connected session and one other user give a total of 2. Sessions
     * set to party 1 by inviteUser are left unchanged.
     */
    private void checkChangePartyCallType() {
        int total = (getCallLivingUserCount() + getOtherUserCount());
        if (total <= 1) return;
        for (CallSession user : callUsers) {
            if (user.userWrapper.getParty() == 0) {
                user.userWrapper.setParty(2);
            }
        }
    }

    /**
     * Linear scan that returns the first history entry with this uid, or null.
     */
    private CallSession findHistoryUser(long uid) {
        for (CallSession temp : historyUsers) {
            long tempUid = temp.userWrapper.getImUser().getUid();
            if (uid == tempUid) return temp;
        }
        return null;
    }

    private void notifyCallConnected(CallSession call) {
        for (CallStateListener listener : callStateListeners) {
            listener.onCallConnected(call);
        }
    }

    /**
     * A null session, such as when no session matches a room id, notifies nobody.
     */
    private void notifyUserAccept(CallSession user) {
        if (user == null)return;
        for (UserAcceptListener listener : userAcceptListeners) {
            listener.onUserAccept(user);
        }
    }

    private void notifyUserAdd(CallSession call) {
        for (CallStateListener listener : callStateListeners) {
            listener.onUserAdd(call);
        }
    }

    private void notifyUserRemove(CallSession call) {
        for (CallStateListener listener : callStateListeners) {
            listener.onUserRemove(call);
        }
    }

    /**
     * Room ids that match no current session are ignored.
     */
    private void onCallEnd(String roomId) {
        CallSession user = findCallUserByRoomId(roomId);
        if (user != null) {
            removeAndCheckEmpty(user);
        }
    }

    private void onCallFailure(CallSession call) {
        removeAndCheckEmpty(call);
    }

    /**
     * The contains guard makes repeated removal a no-op, so a timeout, finish event and leave for
     * the same session act only once. The session leaves callUsers before listeners hear of it,
     * and reset runs only when the last session goes.
     */
    private void removeAndCheckEmpty(CallSession call) {
        if (!callUsers.contains(call)) return;
        handler.removeCallbacks(call.timeoutRunnable);
        callUsers.remove(call);
        addToHistory(call);
        notifyUserRemove(call);
        if (callUsers.isEmpty()) {
            reset();
        }
        LocalDataSourceImpl.getInstance().addRecentFriendCallUserId(call.userWrapper.getImUser().getUid());
    }

    /**
     * Clearing inHistory along with the list entry keeps the flag consistent when a user is called
     * again.
     */
    private void removeHistory(long uid) {
        CallSession call =  findHistoryUser(uid);
        if (call != null) {
            call.inHistory = false;
            historyUsers.remove(call);
        }
    }

    /**
     * Emptying roomId lets the next invite into an empty list pick a fresh room id.
     */
    private void reset() {
        roomId = "";
        ImClientManager.getInstance().removeMediaCallHandler(mediaCallHandler);
    }

    /**
     * 1000 * 60 ms is one minute. If the call has not connected by then, it is cancelled on the
     * server and removed locally. onUserEnter and removeAndCheckEmpty remove this runnable earlier
     * when the call connects or ends.
     */
    private void startCallTimeOut(CallSession user) {
        Runnable run = () -> {
            IMLiveUserWrapper wrapper = user.userWrapper;
            MediaCallManager.getInstance().cancelMediaCall(wrapper.getImUser().getUid(),
                    wrapper.getImUser(), IMMediaCallType.VIDEO, wrapper.getRoomId(), wrapper.getSource().source);
            removeAndCheckEmpty(user);
        };
        handler.postDelayed(run, 1000 * 60);
        user.timeoutRunnable = run;
    }

    /**
     * Moves the start forward by the free time, plus perCallTime when transitionResult is set. For
     * example, startTime 1000, freeTime 30 and perCallTime 60 give 1090, and cancelOrEndCall
     * measures duration from this value.
     */
    private void updateUserCallStartTime(IMMediaCallPermissionInfo permission) {
        CallSession user = findCallUserByRoomId(permission.roomId);
        if (user == null)return;
        user.startTime = permission.startTime + permission.freeTime;
        if (permission.transitionResult) {
            user.startTime += permission.perCallTime;
        }
    }

    public void addAcceptListener(UserAcceptListener listener) {
        userAcceptListeners.add(listener);
    }

    public void addListener(CallStateListener listener) {
        callStateListeners.add(listener);
    }

    /**
     * Skips uids already present as a session or other user, so no user is listed twice.
     */
    public void addOtherUser(IMUser user) {
        if (isUserExist(user.getUid()))return;
        otherUsers.add(user);
    }

    /**
     * 取消或者结束一个通话
     */
    public void cancelOrEndCall(long uid) {
        // A pending session is cancelled; a connected one is ended with its elapsed duration. In
        // both cases it is then removed locally. An unknown uid does nothing.
        CallSession user = findCallUserByUid(uid);
        if (user != null) {
            IMLiveUserWrapper wrapper = user.userWrapper;
            if (user.pending) {
                MediaCallManager.getInstance().cancelMediaCall(wrapper.getImUser().getUid(),
                        wrapper.getImUser(), IMMediaCallType.VIDEO, wrapper.getRoomId(), wrapper.getSource().source);
            } else {
                // The duration is the server time minus startTime, which updateUserCallStartTime
                // may have advanced, cast to int.
                long duration = ServerTimeProvider.get().getRealTime() - user.startTime;
                MediaCallManager.getInstance().endMediaCall(wrapper.getImUser().getUid(), wrapper.getImUser(),
                        IMMediaCallType.VIDEO, (int) duration, wrapper.getRoomId(),
                        wrapper.getSource().source);
            }
            removeAndCheckEmpty(user);
        }
    }

    public void clear() {
        // Uids are collected first because cancelOrEndCall removes from callUsers, which cannot
        // happen while iterating it.
        ArrayList<Long> cancelList = new ArrayList<>();
        for (CallSession user : callUsers) {
            handler.removeCallbacks(user.timeoutRunnable);
            // A pending session is told removed by cancelOrEndCall below.
            if (user.pending) {
                cancelList.add(user.userWrapper.getImUser().getUid());
            } else {
                // Connected sessions are only reported as removed here; no end call is sent to
                // MediaCallManager for them.
                notifyUserRemove(user);
            }
        }
        for (Long uid : cancelList) {
            cancelOrEndCall(uid);
        }
        callUsers.clear();
        otherUsers.clear();
        // History is wiped too, unlike a single removal, which adds to it.
        historyUsers.clear();
        // This also resets when no session was pending, since then cancelOrEndCall never reached
        // reset.
        reset();
    }

    public CallSession findCallUserByRoomId(String roomId) {
        for (CallSession user : callUsers) {
             // TextUtils.equals treats two nulls as equal. The first match in list order wins, and
             // inviteUser puts the newest invite first.
             if (TextUtils.equals(user.userWrapper.getRoomId(), roomId)) {
                 return user;
             }
        }
        return null;
    }

    public CallSession findCallUserByUid(long uid) {
        for (CallSession user : callUsers) {
             if (user.userWrapper.getImUser().getUid() == uid) {
                 return user;
             }
        }
        return null;
    }

    /**
     * Index 0 is the latest invite, because inviteUser inserts at the front.
     */
    public CallSession findFirstCallUser() {
        if (callUsers.size() > 0) {
            return callUsers.get(0);
        }
        return null;
    }

    public IMUser findIMUser(long uid) {
        CallSession call = findCallUserByUid(uid);
        // Sessions are searched before other users, so a uid present in both resolves to its
        // session's user.
        if (call != null) return call.userWrapper.getImUser();
        return findOtherUser(uid);
    }

    public IMUser findOtherUser(long uid) {
        for (IMUser otherUser : otherUsers) {
            if (otherUser.getUid() == uid)return otherUser;
        }
        return null;
    }

    public void finishAllCall() {
        // Uids are copied first because cancelOrEndCall removes from callUsers. Unlike clear, this
        // keeps otherUsers and adds each ended session to history.
        ArrayList<Long> users = new ArrayList<>();
        for (CallSession user : callUsers) {
            users.add(user.userWrapper.getImUser().getUid());
        }
        for (Long uid : users) {
            cancelOrEndCall(uid);
        }
        reset();
    }

    /**
     * Counts only sessions that are no longer pending.
     */
    public int getCallLivingUserCount() {
        int count = 0;
        for (CallSession user : callUsers) {
            if (!user.pending) count++;
        }
        return count;
    }

    public int getCallUserCount() {
        return callUsers.size();
    }

    public ArrayList<CallSession> getCallUsers() {
        // Returns the live list itself, so callers see later changes.
        return callUsers;
    }

    public ArrayList<CallSession> getHistoryCallUser() {
        return historyUsers;
    }

    /**
     * Connected sessions come first, then other users unless isCalling is set. Pending invites are
     * never included.
     */
    public ArrayList<GroupMatchAvatar> getIMUsers(boolean isCalling) {
        ArrayList<GroupMatchAvatar> avatars = new ArrayList<>();
        ArrayList<CallSession> callUsers = getCallUsers();
        for (CallSession user : callUsers) {
            if (!user.pending) {
                GroupMatchAvatar avatar = new GroupMatchAvatar();
                avatar.setImUser(user.userWrapper.getImUser());
                avatars.add(avatar);
            }
        }
        if (!isCalling) {
            for (IMUser otherUser : otherUsers) {
                GroupMatchAvatar avatar = new GroupMatchAvatar();
                avatar.setImUser(otherUser);
                avatars.add(avatar);
            }
        }
        return avatars;
    }

    public int getOtherUserCount() {
        return otherUsers.size();
    }

    public void inviteUser(final IMLiveUserWrapper wrapper, int callUsrSrc, VideoCallTrackerInfo trackerInfo) {
        // Rejects the invite at three sessions or for a uid already in callUsers.
        if (isReachLimit()) return;
        if (isCallUserInvited(wrapper.getImUser().getUid())) return;
        // The first invite fixes the shared roomId from this wrapper; later invites reuse it as
        // their real room id.
        if (callUsers.isEmpty()) {
            roomId = wrapper.getRoomId();
            ImClientManager.getInstance().addMediaCallHandler(mediaCallHandler);
        }
        wrapper.playPreload = false;
        wrapper.setRealRoomId(roomId);
        // Party 1 marks an invitee, which checkChangePartyCallType never changes.
        wrapper.setParty(1);
        IMUser user = wrapper.getImUser();
        MediaCallManager.getInstance().startMediaCall(user.getUid(), user, wrapper.getRoomId(),
                roomId, IMMediaCallType.VIDEO, wrapper.getSource().source,
                wrapper.buildServerTGAParams(callUsrSrc).toString(), 1);
        CallSession call = new CallSession(wrapper, trackerInfo);
        callUsers.add(0, call);
        // A re-invited user leaves history, so no user is both calling and in history.
        removeHistory(wrapper.getImUser().getUid());
        notifyUserAdd(call);
        // The timeout starts after the session is in callUsers, so its runnable's
        // removeAndCheckEmpty finds it.
        startCallTimeOut(call);
    }

    public boolean isCallUserInvited(long uid) {
        return findCallUserByUid(uid) != null;
    }

    public boolean isReachLimit() {
        // Pending and connected sessions both count toward the limit of 3; otherUsers do not.
        return getCallUserCount() >= 3;
    }

    public boolean isUserExist(long uid) {
        return findCallUserByUid(uid) != null || findOtherUser(uid) != null;
    }

    public void onQuitLive() {
        // Every current session is recorded as a recent call before clear, including connected
        // ones that clear does not route through removeAndCheckEmpty.
        for (CallSession callUser : callUsers) {  //退出直播间时把当前正在呼叫中的用户添加至历史聊过的用户
            LocalDataSourceImpl.getInstance().addRecentFriendCallUserId(callUser.userWrapper.getImUser().getUid());
        }
        clear();
    }

    /**
     * Acts only on the pending-to-connected transition, so repeated enter events are ignored. The
     * party check runs last because the connected count has just risen.
     */
    public void onUserEnter(long uid) {
        CallSession user = findCallUserByUid(uid);
        if (user != null) {
            if (user.pending) {
                user.pending = false;
                user.startTime = ServerTimeProvider.get().getRealTime();
                handler.removeCallbacks(user.timeoutRunnable);
                notifyCallConnected(user);
                checkChangePartyCallType();
            }
        }
    }

    public void onUserLeave(long uid) {
        CallSession user = findCallUserByUid(uid);
        // Pending sessions are left to their timeout or finish events; only connected ones are
        // removed here.
        if (user != null && !user.pending) {
            removeAndCheckEmpty(user);
        }
        IMUser imUser = findOtherUser(uid);
        if (imUser != null) {
            otherUsers.remove(imUser);
        }
    }

    public void removeAcceptListener(UserAcceptListener listener) {
        userAcceptListeners.remove(listener);
    }

    public void removeListener(CallStateListener listener) {
        callStateListeners.remove(listener);
    }

    /**
     * Acts only when no session exists. It adopts the wrapper's real room id as roomId and adds
     * the session without startMediaCall or a timeout.
     */
    public void setFirstUser(final IMLiveUserWrapper wrapper, VideoCallTrackerInfo trackerInfo) {
        if (isCallUserInvited(wrapper.getImUser().getUid())) return;
        if (callUsers.isEmpty()) {
            roomId = wrapper.getRealRoomId();
            ImClientManager.getInstance().addMediaCallHandler(mediaCallHandler);
            wrapper.setRealRoomId(roomId);
            CallSession call = new CallSession(wrapper, trackerInfo);
            callUsers.add(call);
            removeHistory(wrapper.getImUser().getUid());
            notifyUserAdd(call);
        }
    }

    /**
     * Registered while sessions exist; it maps server media-call events to sessions by room id or
     * uid.
     */
    public final MediaCallHandler mediaCallHandler = new MediaCallHandler() {
        @Override
        public void onConnected(IMMediaCallConnectInfo info) {
            LogUtil.i("media chatting", "onConnected");
            // Marks the sender connected, then tells accept listeners about the session matched by
            // room id.
            onUserEnter(info.fromUin);
            notifyUserAccept(findCallUserByRoomId(info.roomId));
        }

        @Override
        public void onFinished(IMMediaCallFinishInfo info) {
            LogUtil.i("media chatting", "onFinished" + info.toString());
            IMMediaCallMsgType type = info.msgType;
            // Decline and cancel types remove the session with a toast. END removes it silently,
            // and other types are ignored.
            if (type == IMMediaCallMsgType.DECLINE_BY || //对方拒绝
                    type == IMMediaCallMsgType.CANCEL || //本地取消
                    type == IMMediaCallMsgType.CANCEL_BY) {//对方取消
                // The room id of a finish event is read from roomId.
                CallSession call = findCallUserByRoomId(info.roomId);
                if (call != null) {
                    onCallFailure(call);
                    ToastUtils.showShort(getErrorMessage(info));
                }
            } else if (type == IMMediaCallMsgType.END) {
                onCallEnd(info.roomId);
            }
        }

        @Override
        public void onError(IMMediaCallErrorInfo info) {
            LogUtil.i("media chatting", "onError" + info.error.value());
            CallSession call = findCallUserByRoomId(info.roomId);
            if (call != null) {
                onCallFailure(call);
                ToastUtils.showShort(getErrorMessage(info));
            }
        }

        @Override
        public void onPermission(IMMediaCallPermissionInfo info) {
            // The single-call permission event is only logged; no session state changes.
            LogUtil.i("media chatting", "onPermission" + info.leftTime);
        }

        @Override
        public void onPermission(IMMultiMediaCallPermissionInfo info) {
            // Per room, MEDIA_CALL_END ends the session and UNKNOWN updates its start time; other
            // errors leave it unchanged.
            for (IMMediaCallPermissionInfo permissionInfo : info.items) {
                IMMediaCallError error = permissionInfo.error;
                if (error == IMMediaCallError.MEDIA_CALL_END) {
                    onCallEnd(permissionInfo.roomId);
                } else if (error == IMMediaCallError.UNKNOWN) {
                    updateUserCallStartTime(permissionInfo);
                }
            }
        }

        private String getErrorMessage(IMMediaCallErrorInfo info) {
            // OTHER_BUSY and INSUFFICIENT_BALANCE get specific messages; every other error gets
            // the default.
            switch (info.error) {
                case OTHER_BUSY:
                    return VideoChatApp.get().getString(R.string.media_call_error_busy);
                case INSUFFICIENT_BALANCE:
                    return VideoChatApp.get().getString(R.string.diamonds_not_enough);
                default:
                    return VideoChatApp.get().getString(R.string.media_call_error_default);
            }
        }

        private String getErrorMessage(IMMediaCallFinishInfo info) {
            // onFinished only passes cancel and decline types here, so the default branch is not
            // reached from it.
            switch (info.msgType) {
                case CANCEL:
                case CANCEL_BY:
                case DECLINE_BY:
                    return VideoChatApp.get().getString(R.string.media_call_error_canceled);
                default:
                    return VideoChatApp.get().getString(R.string.media_call_error_default);
            }
        }
    };

}
