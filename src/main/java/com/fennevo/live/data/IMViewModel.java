package com.fennevo.live.data;

import android.app.Application;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.android.im.model.IMUser;
import com.android.im.model.message.ChatStatus;
import com.android.im.model.message.ChatType;
import com.android.im.model.newmsg.IMMessage;
import com.common.architecture.http.base.BaseResponse;
import com.common.architecture.http.exception.HttpError;
import com.fennevo.live.data.eventbus.CollectFriendEvent;
import com.fennevo.live.data.eventbus.ReminderFriendEvent;
import com.fennevo.live.data.eventbus.UnLockedDreamLoverEvent;
import com.fennevo.live.data.eventbus.UnlockDreamLoverLimitEvent;
import com.fennevo.live.data.im.listener.FriendAgreeListener;
import com.fennevo.live.data.im.listener.FriendRequestListener;
import com.fennevo.live.data.source.http.request.FeedExposureRequest;
import com.fennevo.live.module.common.mvvm.CommonViewModel;
import com.google.gson.Gson;

import unnamed.AppConfig;
import unnamed.AppLog;
import unnamed.ChatEvent;
import unnamed.ConnectListener;
import unnamed.Conversation;
import unnamed.ConversationManager;
import unnamed.EventBus;
import unnamed.EventListener;
import unnamed.HttpCall;
import unnamed.ImClientManager;
import unnamed.MessageHandler;
import unnamed.NotificationJudge;
import unnamed.ResponseCallback;
import unnamed.ToastUtils;

/**
 * The application-wide view model of the IM side (one for the app, from
 * VideoChatApp.getAppViewModelProvider()): the IM connection and the incoming-call ring.
 */
public class IMViewModel extends CommonViewModel<DataRepository> {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stopRingTask = this::stopRing;
    private MediaPlayer ringPlayer;

    public IMViewModel(@NonNull Application application, DataRepository model) {
        super(application, model);
    }

    private final ConnectListener connectListener = new ConnectListener() {
        @Override
        public void onConnected() {
            AppLog.i("client", "im connected");
        }

        @Override
        public void onConnectFailed(String reason) {
            AppLog.w("client", "im connect failed: " + reason);
        }
    };

    private final EventListener eventListener = (ChatEvent event) -> AppLog.i("client", "im event " + event.name);

    /**
     * Connects the signed-in user to IM, its text messages received in the background notified
     * (NotificationJudge); once that user is connected (or connecting), checks the connection
     * instead: a lost or silent one is connected again.
     */
    public void connectIM() {
        ImClientManager manager = ImClientManager.getInstance();
        IMUser user = AppConfig.delegate.getIMUser();
        if (manager.user != null && user != null && manager.user.getUid() == user.getUid()) {
            manager.checkConnect();
            return;
        }
        manager.connect(user, connectListener, eventListener);
        manager.removeMessageHandler(NotificationJudge.imMessageHandler);
        manager.addMessageHandler(NotificationJudge.imMessageHandler);
    }

    /** Loops the device's default ringtone for the given seconds; a ring already playing is replaced. */
    public void startRing(int seconds) {
        stopRing();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
            player.setDataSource(getApplication(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (Exception e) {
            player.release();
            return;
        }
        ringPlayer = player;
        handler.postDelayed(stopRingTask, seconds * 1000L);
    }

    public void stopRing() {
        handler.removeCallbacks(stopRingTask);
        if (ringPlayer != null) {
            ringPlayer.stop();
            ringPlayer.release();
            ringPlayer = null;
        }
    }

    /**
     * Sends a friend request (type 1: paid with diamonds, which the server takes from the balance
     * it keeps, or refuses when they are short). The answer goes out as AddFriendResultEvent; a paid
     * one's new balance is stored.
     */
    public void addFriend(com.android.im.model.IMUser user, int type, int source, String from) {
        mModel.addFriend("V1", user.getUid(), type, source, from).enqueue(new unnamed.ResponseCallback<com.common.architecture.http.base.BaseResponse<com.fennevo.live.data.source.http.response.AddFriendResponse>>() {
            @Override
            public void onSuccess(unnamed.HttpCall<com.common.architecture.http.base.BaseResponse<com.fennevo.live.data.source.http.response.AddFriendResponse>> call,
                                  com.common.architecture.http.base.BaseResponse<com.fennevo.live.data.source.http.response.AddFriendResponse> response) {
                boolean success = response.isSuccess() && response.getData() != null;
                if (success && type == 1) {
                    mModel.saveUserAsset(response.getData().getBalance());
                }
                unnamed.EventBus.getDefault().send(new com.fennevo.live.data.eventbus.AddFriendResultEvent(user.getUid(), success, success ? response.getData().getFriendStatus() : 0),
                        com.fennevo.live.data.eventbus.AddFriendResultEvent.class);
            }

            @Override
            public void onError(unnamed.HttpCall<com.common.architecture.http.base.BaseResponse<com.fennevo.live.data.source.http.response.AddFriendResponse>> call,
                                com.common.architecture.http.exception.HttpError error) {
                super.onError(call, error);
                unnamed.EventBus.getDefault().send(new com.fennevo.live.data.eventbus.AddFriendResultEvent(user.getUid(), false, 0), com.fennevo.live.data.eventbus.AddFriendResultEvent.class);
            }
        });
    }

    /** Blocks the user on the server; once it agrees, the IM client drops the user's messages. */
    public void blockUser(IMUser user) {
        mModel.blockUser(user.getUid()).enqueue(onSuccess(() -> ImClientManager.getInstance().addBlock(user.getUid())));
    }

    /** Makes a friend a favourite (1) or not (0); the change goes out on the bus. */
    public void collectFriend(long friendUid, int collect) {
        mModel.collectFriend(friendUid, collect).enqueue(onSuccess(() -> EventBus.getDefault()
                .send(new CollectFriendEvent(friendUid, collect == 1), CollectFriendEvent.class)));
    }

    /** Ends the friendship on the server and marks the chat with the user as no longer a friend's. */
    public void deleteFriend(long friendUid) {
        mModel.deleteFriend(friendUid).enqueue(onSuccess(() -> {
            Conversation conversation = ConversationManager.getInstance().queryConversationByConId(friendUid);
            if (conversation != null) {
                conversation.friend = -1;
                ConversationManager.getInstance().update(conversation);
            }
        }));
    }

    /** Switches the online reminder of a friend (1 on, 0 off); the change goes out on the bus. */
    public void reminderFriend(long friendUid, int reminder) {
        mModel.reminderFriend(friendUid, reminder).enqueue(onSuccess(() -> EventBus.getDefault()
                .send(new ReminderFriendEvent(friendUid, reminder), ReminderFriendEvent.class)));
    }

    /** A callback that runs the action when the server accepts, and shows its refusal otherwise. */
    private static ResponseCallback<BaseResponse<Object>> onSuccess(Runnable action) {
        return new ResponseCallback<BaseResponse<Object>>() {
            @Override
            public void onSuccess(HttpCall<BaseResponse<Object>> call, BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    action.run();
                } else {
                    ToastUtils.showShort(response.getMsg());
                }
            }
        };
    }
    /**
     * A friend request from a call screen (page: the screen it came from); source 1 agrees to the
     * user's request. The user is told over IM at once: SEND_FRIEND_REQUEST, or AGREE_FRIEND_REQUEST.
     */
    public void addFriend(com.android.im.model.IMUser user, int type, int source, String from, String page) {
        unnamed.AppLog.i("IMViewModel", "addFriend from " + page);
        addFriend(user, type, source, from);
        ImClientManager manager = ImClientManager.getInstance();
        if (manager.getUser() != null) {
            manager.sendMessage(IMMessage.create(manager.getUserId(), user.getUid(),
                    source == 1 ? ChatType.AGREE_FRIEND_REQUEST : ChatType.SEND_FRIEND_REQUEST, "", null), user);
        }
    }

    private FriendRequestListener friendRequestListener;
    private FriendAgreeListener friendAgreeListener;

    /** Passes received friend requests (with the source they carry) and agreements to the listeners set. */
    private final MessageHandler friendMessageHandler = new MessageHandler() {
        @Override
        public void onMessageReceived(IMMessage message) {
            if (message.msgType == ChatType.SEND_FRIEND_REQUEST && friendRequestListener != null) {
                friendRequestListener.onFriendRequest(message, message.source);
            } else if (message.msgType == ChatType.AGREE_FRIEND_REQUEST && friendAgreeListener != null) {
                friendAgreeListener.onFriendAgree(message);
            }
        }

        @Override
        public void onMessageSending(IMMessage message, IMUser toUser) {
        }

        @Override
        public void onMessageStatusChanged(String msgId, long seqId, ChatStatus status) {
        }
    };

    /** The listener of friend requests (null for none). */
    public void setFriendRequestListener(FriendRequestListener listener) {
        friendRequestListener = listener;
        listenFriendMessages();
    }

    /** The listener of friend agreements (null for none). */
    public void setFriendAgreeListener(FriendAgreeListener listener) {
        friendAgreeListener = listener;
        listenFriendMessages();
    }

    private void listenFriendMessages() {
        ImClientManager.getInstance().removeMessageHandler(friendMessageHandler);
        if (friendRequestListener != null || friendAgreeListener != null) {
            ImClientManager.getInstance().addMessageHandler(friendMessageHandler);
        }
    }

    @Override
    protected void onCleared() {
        stopRing();
        super.onCleared();
    }

    /** Sends the changed fields of the user's profile; the server's answer becomes the stored user. */
    public void updateUserInfo(com.fennevo.live.data.source.http.request.UpdateUserInfoRequest request) {
        mModel.updateUserInfo(request).enqueue(new unnamed.ResponseCallback<com.common.architecture.http.base.BaseResponse<com.fennevo.live.data.source.http.response.UserInfoEntity>>() {
            @Override
            public void onSuccess(unnamed.HttpCall<com.common.architecture.http.base.BaseResponse<com.fennevo.live.data.source.http.response.UserInfoEntity>> call,
                                  com.common.architecture.http.base.BaseResponse<com.fennevo.live.data.source.http.response.UserInfoEntity> response) {
                if (response.isSuccess() && response.getData() != null) {
                    com.fennevo.live.data.source.local.LocalDataSourceImpl.getInstance().saveUserInfo(response.getData());
                }
            }
        });
    }
    /** The server's code for an unlock refused because the user's unlocks are used up. */
    public static final int CODE_UNLOCK_LIMIT = 20010;

    /**
     * Asks the server to unlock a DreamLover user; the answer is posted on the event bus: an
     * UnlockDreamLoverLimitEvent when the unlocks are used up, else an UnLockedDreamLoverEvent.
     */
    public void unlockDreamLover(long uid) {
        mModel.unlockDreamLover(uid).enqueue(new ResponseCallback<BaseResponse<Object>>() {
            @Override
            public void onSuccess(HttpCall<BaseResponse<Object>> call, BaseResponse<Object> response) {
                if (response.getCode() == CODE_UNLOCK_LIMIT) {
                    EventBus.getDefault().send(new UnlockDreamLoverLimitEvent(uid), UnlockDreamLoverLimitEvent.class);
                } else {
                    EventBus.getDefault().send(new UnLockedDreamLoverEvent(uid, response.isSuccess()), UnLockedDreamLoverEvent.class);
                }
            }

            @Override
            public void onError(HttpCall<BaseResponse<Object>> call, HttpError error) {
                super.onError(call, error);
                EventBus.getDefault().send(new UnLockedDreamLoverEvent(uid, false), UnLockedDreamLoverEvent.class);
            }
        });
    }

    /** Reports shown feed entries to the server. */
    public void sendFeedExposure(FeedExposureRequest request) {
        mModel.sendFeedExposure(new Gson().toJson(request)).enqueue(new ResponseCallback<BaseResponse<Object>>() {
            @Override
            public void onSuccess(HttpCall<BaseResponse<Object>> call, BaseResponse<Object> response) {
            }
        });
    }
}
