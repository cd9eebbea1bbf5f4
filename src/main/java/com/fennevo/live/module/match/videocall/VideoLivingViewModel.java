/*
 * Runs one matched video session: it records the matched user and then either hands the UI a video
 * URL to play or starts a two-way stream through the ZGBaseHelper singleton. The stream callbacks
 * are mapped onto the integer callState. onCreate registers IM, system-notify and event-bus
 * handlers, and destroyInternal unregisters the IM and notify handlers once. Nearly every method
 * reads liveUser, so setMatchUserLive must run before the other session calls. Timers such as the
 * start retry, the no-stream timeout, the auto-disconnect and the friend guide all share one
 * Handler, and HTTP results are published through LiveData fields that the screen observes.
 */
package com.fennevo.live.module.match.videocall;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.im.model.message.ChatDirection;
import com.android.im.model.message.ChatType;
import com.android.im.model.message.CmdType;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.notify.SingleNotifyInfo;
import com.common.architecture.http.base.BaseResponse;
import com.common.architecture.http.exception.HttpError;
import com.common.architecture.livedata.SingleLiveEvent;
import com.google.gson.Gson;
import com.module.common.analytics.tga.VideoCallTrackerInfo;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.constants.LoadStatus;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.IMViewModel;
import com.fennevo.live.data.db.database.AppRoomDatabase;
import com.fennevo.live.data.db.entity.VideoCallHistory;
import com.fennevo.live.data.eventbus.AddFriendResultEvent;
import com.fennevo.live.data.eventbus.DeleteFriendEvent;
import com.fennevo.live.data.im.IMLiveUserWrapper;
import com.fennevo.live.data.source.http.ServerProtocol;
import com.fennevo.live.data.source.http.request.MatchPCRequest;
import com.fennevo.live.data.source.http.request.ReportGuideRequest;
import com.fennevo.live.data.source.http.request.VideoCallStartRequest;
import com.fennevo.live.data.source.http.response.CommodityResponse;
import com.fennevo.live.data.source.http.response.EmptyResponse;
import com.fennevo.live.data.source.http.response.FriendRelationResponse;
import com.fennevo.live.data.source.http.response.LanguageResponse;
import com.fennevo.live.data.source.http.response.LiveVideoConfigResponse;
import com.fennevo.live.data.source.http.response.MatchPCResponse;
import com.fennevo.live.data.source.http.response.RandomMatchEntity;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.http.response.VideoCallStartResponse;
import com.fennevo.live.module.common.mvvm.CommonViewModel;
import com.zego.helper.JoinLiveView;
import com.zego.helper.ZGBaseHelper;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import unnamed.BackgroundExecutor;
import unnamed.BitmapUtils;
import unnamed.CheckUtil;
import unnamed.CommandHandler;
import unnamed.Conversation;
import unnamed.ConversationManager;
import unnamed.ErrorLogger;
import unnamed.FaceDiscoverHandler;
import unnamed.FaceUnityRenderer;
import unnamed.FriendGuideMessageBuilder;
import unnamed.GiftAnalytics;
import unnamed.HttpCall;
import unnamed.ImClientManager;
import unnamed.LiveMessageHandler;
import unnamed.LiveReportListener;
import unnamed.LiveReportRecorder;
import unnamed.MediaCallManager;
import unnamed.EventBus;
import unnamed.PreviewSnapshotScheduler;
import unnamed.ResponseCallback;
import unnamed.ServerTimeProvider;
import unnamed.VideoRecordScheduler;
import unnamed.AppLog;

/**
 * Acts as its own FaceUnityRenderer tracking listener, registered with ZGBaseHelper in
 * startVideoCommunication, and as the FaceCollector's listener, set in onCreate. Face samples from
 * both the tracking callback and the polling timer flow into faceCollector, and its verdict comes
 * back through onFaceDetectResult.
 */
public class VideoLivingViewModel extends CommonViewModel<DataRepository> implements
        FaceUnityRenderer.FaceTrackingListener, FaceCollector.FaceCollectionListener {
    /**
     * Holds 1 or 0 for whether the peer reports a face, set by faceDiscoverHandler. It stays unset
     * until the peer sends a matching notice.
     */
    public MutableLiveData<Integer> faceDiscoverState = new MutableLiveData<>();
    /**
     * Tells the server that the call has started, over both MediaCallManager and HTTP, and resends
     * every 3 seconds until callStartResponse is filled. For example, runs at 0 s, 3 s and 6 s
     * send requests 1 to 3; the run at 9 s finds requestCount equal to 3 and records a local
     * TIME_OUT response with time 0 for the current room.
     */
    public final Runnable videoCallStartTask = new Runnable() {
        public int requestCount;
        private final int maxRequests = 3;

        @Override
        public void run() {
            // A response from either the HTTP reply or the timeout ends the loop here, because
            // this return skips the repost further down.
            if (callStartResponse.getValue() != null) {
                return;
            }
            // liveUser must already be set, since its room and uid are read on both branches
            // without a null check.
            IMLiveUserWrapper value = liveUser.getValue();
            if (requestCount >= maxRequests) {
                // time out
                setVideoCallStartResponse(new VideoCallStartResponse(0L, value.getRoomId()), "TIME_OUT");

            } else {
                requestCount++;
                MediaCallManager.getInstance().sendVideoCallStartRequest(value.getImUser().getUid(), value.getRoomId(), requestTime);
                // The same requestTime goes into every retry, so the server sees one start time
                // however many attempts it takes.
                mModel.sendVideoCallStart("V1", new VideoCallStartRequest(requestTime, value.getRoomId()))
                        .bindUntilDestroy
                                (VideoLivingViewModel.this).enqueue(new ResponseCallback<BaseResponse<VideoCallStartResponse>>() {
                    @Override
                    public void onStart(HttpCall<BaseResponse<VideoCallStartResponse>> call) {

                    }

                    @Override
                    public void onSuccess(HttpCall<BaseResponse<VideoCallStartResponse>> call, BaseResponse<VideoCallStartResponse> response) {
                        // Only a successful body is passed on; setVideoCallStartResponse then
                        // drops it if the room differs or a response is already stored.
                        if (response.isSuccess()) {
                            setVideoCallStartResponse(response.getData(), "API");
                        }
                    }
                });
                // retry every 3 seconds until a response arrives
                handler.removeCallbacks(this);
                // The repost happens whether or not this HTTP call succeeds; the check at the top
                // of run stops the chain once a response exists.
                handler.postDelayed(this, 3 * 1000);
                AppLog.i(TAG, "send video call start, requestCount:" + requestCount);
            }
        }
    };
    /**
     * Server time captured once by sendVideoCallStartRequest and reused by every retry of
     * videoCallStartTask.
     */
    public long requestTime;
    /**
     * Call progress code: 0 initial, 1 stream started, 2 remote stream added, 3 remote stream
     * removed, 4 publish or room login failed, 5 disconnected, 6 reconnecting, 7 temporarily
     * broken, 9 kicked out, 10 no remote stream within 10 seconds, 11 auto-disconnect timer fired.
     */
    public MutableLiveData<Integer> callState = new MutableLiveData<>(0);

    /**
     * Created together with videoRecorder once the live video config arrives; stays null until
     * then, so destroyInternal checks for null.
     */
    public PreviewSnapshotScheduler statusReporter;
    public MutableLiveData<IMLiveUserWrapper> liveUser = new MutableLiveData<>();
    /**
     * Set only when the matched wrapper carries a video address; in that case no stream is
     * started.
     */
    public MutableLiveData<String> videoUrl = new MutableLiveData<>();
    /**
     * Stream IDs currently being played; hasWatcher reports whether it is non-empty, and the whole
     * list is handed to quitVideoCommunication on teardown.
     */
    public ArrayList<String> streamIds = new ArrayList<>();
    /**
     * Keyed by uid string, which is also the stream ID, so addStreamView can look up a remote
     * stream's TextureView directly from its stream ID.
     */
    public HashMap<String, JoinLiveView> joinViews = new HashMap<>();

    public static final String TAG = "VideoLivingViewModel";
    /**
     * -2 means not yet known. insertVideoCallHistory falls back to the local conversation in that
     * case, and 1 is treated as already friends elsewhere in this class.
     */
    public MutableLiveData<Integer> friendStatus = new MutableLiveData<>(-2);

    public boolean isBlurEffect() {
        return blurEffect;
    }

    public int getVideoCallPurchaseGuideTime() {
        return mModel.getVideoCallPurchaseGuideTime();
    }

    public boolean blurEffect;

    /**
     * -1 until the first remote stream is attached, then 1.
     */
    public MutableLiveData<Integer> watcherState = new MutableLiveData<>(-1);

    public SingleLiveEvent<SingleNotifyInfo> liveNoticeEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<SingleNotifyInfo> liveWarningEvent = new SingleLiveEvent<>();
    public LiveReportRecorder liveReportEvent;
    /**
     * Gifts this user sent, keyed by msgId, waiting for commandHandler to see the server's command
     * for the same id.
     */
    public Map<String, IMMessage> pendingGiftMessages = new HashMap<>();
    public SingleLiveEvent<IMMessage> giftMessageEvent = new SingleLiveEvent<>();
    /**
     * Only gift messages in the current peer's conversation pass this filter. Received gifts are
     * emitted at once; sent ones are held until commandHandler sees their result. liveUser must be
     * set once messages can arrive.
     */
    public LiveMessageHandler liveMessageHandler = messageInfo -> {
        if (CheckUtil.notNull(messageInfo) && messageInfo.convId == liveUser.getValue().getImUser().getUid()
                && messageInfo.msgType == ChatType.GIFT) {
            if (messageInfo.direction == ChatDirection.RECV) {
                giftMessageEvent.setValue(messageInfo);
            } else {
                // sent gifts wait for the server's confirmation command
                pendingGiftMessages.put(messageInfo.msgId, messageInfo);
            }
        }
    };
    /**
     * Guards destroyInternal so that teardown runs at most once, whether it is called directly or
     * from onDestroy.
     */
    public boolean destroyed;

    /**
     * Created once by startAutoCollectFace; cancelling it does not clear the field, so later calls
     * never recreate or restart it.
     */
    public CountDownTimer faceCollectTimer;

    /**
     * The matchPC and superTransform triples each hold the latest result, a load status that also
     * serves as an in-flight guard, and a busy flag that is raised on server code 20000.
     */
    public MutableLiveData<MatchPCResponse> matchPCResult = new MutableLiveData<>();
    public MutableLiveData<LoadStatus> matchPCStatus = new MutableLiveData<>(LoadStatus.IDLE);
    public MutableLiveData<Boolean> matchPCBusy = new MutableLiveData<>(false);

    public MutableLiveData<MatchPCResponse> superTransformResult = new MutableLiveData<>();
    public MutableLiveData<LoadStatus> superTransformStatus = new MutableLiveData<>(LoadStatus.IDLE);
    public MutableLiveData<Boolean> superTransformBusy = new MutableLiveData<>(false);

    /**
     * -1 while unknown or loading; requestCallPrice overwrites it with the price of a type-1
     * commodity.
     */
    public MutableLiveData<Integer> callPrice = new MutableLiveData<>(-1);
    /**
     * Routes system notifications by classify: 190 becomes a notice event; 191 becomes a warning
     * event and also marks warning level 2 on the report recorder. Any other classify is ignored.
     */
    public final LiveReportListener liveReportHandler = new LiveReportListener() {
        @Override
        public void onLiveReport(List<SingleNotifyInfo> list) {
            for (SingleNotifyInfo info : list) {
                int classify = info.classify;
                if (classify == 190) {
                    liveNoticeEvent.setValue(info);
                } else if (classify == 191) {
                    liveWarningEvent.setValue(info);
                    liveReportEvent.setWarning(2);
                }
            }
        }
    };
    /**
     * Set when the user sends a friend request or the screen turns the guide off; the delayed
     * guide task checks it when it fires, not when it is scheduled.
     */
    public boolean friendGuideDisabled;
    /**
     * Ensures checkFriendGuide schedules its delayed guide at most once per view model.
     */
    public boolean friendGuideChecked;
    public LiveData<Integer> liveUserAsset;
    public SingleLiveEvent<LanguageResponse> giftGuideEvent = new SingleLiveEvent<>();
    /**
     * Posted for 10 seconds when the stream starts and removed when a remote stream arrives, so
     * callState 10 means nobody joined in time.
     */
    public final Runnable timeoutTask = () -> callState.setValue(10);

    /**
     * Every delayed task in this class runs on this Handler, so removeCallbacksAndMessages(null)
     * in destroyInternal cancels all of them at once.
     */
    public Handler handler = new Handler();
    /**
     * Passed to the recorder and snapshot scheduler when the config arrives, so any change must
     * happen before the first remote stream is added.
     */
    public ServerProtocol.LiveVideoType source = ServerProtocol.LiveVideoType.MEDIA_CALL_MATCH;

    /**
     * The two limits below are fallbacks in milliseconds, used when the user config gives no
     * usable match time.
     */
    private static final int MAX_MATCH_FRIEND_TIMEOUT = 60000;//60s
    private static final int MAX_MATCH_NO_FRIEND_TIMEOUT = 30000;//30s
    /**
     * Posted by autoDisconnectVideoChat; firing sets callState to 11.
     */
    public final Runnable disconnectTask = () -> callState.setValue(11);

    /**
     * Set only once a real stream has started, so destroyInternal quits the room only for real
     * calls and not for video playback.
     */
    public boolean inCall = false;
    public VideoRecordScheduler videoRecorder;
    public LiveVideoConfigResponse liveVideoConfig;

    public FaceCollector faceCollector;
    /**
     * Starts true, so an initial "face present" result is not sent to the peer; only a change is
     * sent.
     */
    public MutableLiveData<Boolean> hasFace = new MutableLiveData<>(true);

    public MutableLiveData<IMMessage> friendGuideMessage = new MutableLiveData<>();
    /**
     * Settles a gift this user sent once the server confirms it. The data may be the message
     * itself or just its id. The pending entry is removed on any command that names it, but only
     * GIFT_SENT_SUCCESS produces a gift event, so other commands drop the entry silently.
     */
    public final CommandHandler commandHandler = new CommandHandler() {
        @Override
        public void onSimpleCommand(CmdType cmdType, Object data) {
            String messageId;
            if (data instanceof IMMessage) {
                messageId = ((IMMessage) data).msgId;
            } else if (data instanceof String) {
                messageId = (String) data;
            } else {
                return;
            }
            if (messageId == null) {
                return;
            }
            // Commands for ids that are not pending, such as gifts sent from another screen or
            // already settled, stop here.
            IMMessage message = pendingGiftMessages.get(messageId);
            if (message == null) {
                return;
            }
            pendingGiftMessages.remove(messageId);
            if (cmdType == CmdType.GIFT_SENT_SUCCESS) {
                //礼物发送成功
                giftMessageEvent.setValue(message);
            } else if (cmdType == CmdType.INSUFFICIENT_BALANCE) {
            }
        }


    };

    /**
     * Relays the peer's face-presence notice only when both the room and the uid match the current
     * match, so notices from an earlier room are ignored.
     */
    public FaceDiscoverHandler faceDiscoverHandler = messageInfo -> {
        IMLiveUserWrapper imLiveUserWrapper = liveUser.getValue();
        if (imLiveUserWrapper == null) {
            return;
        }
        if (TextUtils.equals(imLiveUserWrapper.getRoomId(), messageInfo.roomId) && imLiveUserWrapper.getImUser().getUid() == messageInfo
                .uid) {
            faceDiscoverState.setValue(messageInfo.faceDiscover ? 1 : 0);
        }
    };

    /**
     * Registers IM and event-bus handlers and builds the face collector. This must precede
     * setMatchUserLive, which uses liveReportEvent and, through the stream callbacks,
     * faceCollector.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The report recorder starts from the current gold balance; the switch methods further
        // down reset that starting point.
        liveReportEvent = new LiveReportRecorder(getGold());
        ImClientManager.getInstance().addCommandHandler(commandHandler);
        ImClientManager.getInstance().addLiveVideoMsgHandler(liveMessageHandler);
        ImClientManager.getInstance().addFaceDiscoverHandler(faceDiscoverHandler);
        // The result of postFriendRequest arrives here. On success the wrapper is changed in place
        // and then set again, so that liveUser observers fire even though the object is the same.
        EventBus.getDefault().register(this, AddFriendResultEvent.class, AddFriendResultEvent.class, event -> {
            IMLiveUserWrapper value = liveUser.getValue();
            if (value != null && value.getImUser().getUid() == event.getUid()) {
                if (event.isSuccess()) {
                    liveUser.getValue().setFriendStatus(event.getFriendStatus());
                    liveUser.setValue(liveUser.getValue());
                    friendStatus.setValue(event.getFriendStatus());
                    AppLog.i(TAG, "postFriendRequest,onSuccess");
                } else {
                    AppLog.i(TAG, "postFriendRequest,onError");
                }
            }
        });
        // A deletion of the current peer sets the wrapper's friend status to -1. The separate
        // friendStatus LiveData is left unchanged here.
        EventBus.getDefault().register(this, DeleteFriendEvent.class, DeleteFriendEvent.class, event -> {
            if (liveUser.getValue() == null) {
                return;
            }
            if (liveUser.getValue().getImUser().getUid() == event.getDeleteFriendUid()) {
                liveUser.getValue().setFriendStatus(-1);
                liveUser.setValue(liveUser.getValue());
            }
        });
        blurEffect = mModel.isBlurEffect();
        faceCollector = new FaceCollector();
        faceCollector.setFaceCollectionListener(this);
        ImClientManager.getInstance().addSysNotifyHandler(liveReportHandler);
        liveUserAsset = mModel.getLiveUserAsset();
    }

    /**
     * Entry point once a match is known. A non-empty video address means the UI plays that clip;
     * otherwise both views are shown and a live stream starts. Either way the friend relation is
     * fetched and the peer's gender is recorded for reporting.
     */
    public void setMatchUserLive(IMLiveUserWrapper imLiveUserWrapper, TextureView playTextureView, TextureView pushTextureView) {
        liveUser.setValue(imLiveUserWrapper);
        if (!TextUtils.isEmpty(imLiveUserWrapper.getVideo())) {
            AppLog.i(TAG, "匹配到机器人，播放视频,Url:" + imLiveUserWrapper.getVideo());
            videoUrl.setValue(imLiveUserWrapper.getVideo());
        } else {
            AppLog.i(TAG, "匹配到真人，开启视频聊天");
            playTextureView.setVisibility(View.VISIBLE);
            pushTextureView.setVisibility(View.VISIBLE);
            // initStreamView has to fill joinViews before streaming starts, because the
            // stream-added callback looks the remote view up there.
            initStreamView(imLiveUserWrapper, playTextureView, pushTextureView);
            startVideoCommunication(imLiveUserWrapper, pushTextureView);
        }
        checkFriendStatus();
        liveReportEvent.setGender(String.valueOf(imLiveUserWrapper.getImUser().getGender()));
    }

    /**
     * Fetches the relation from the server and writes its type into both the wrapper and
     * friendStatus. Failures leave friendStatus at its previous value, -2 if nothing has set it.
     */
    private void checkFriendStatus() {
        IMLiveUserWrapper user = liveUser.getValue();
        if (user == null) {
            return;
        }
        mModel.getFriend("V1", user.getImUser().getUid()).bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<FriendRelationResponse>>() {
                    @Override
                    public void onStart(HttpCall<BaseResponse<FriendRelationResponse>> call) {
                    }

                    @Override
                    public void onSuccess(HttpCall<BaseResponse<FriendRelationResponse>> call, BaseResponse<FriendRelationResponse> response) {
                        // Both the success flag and code 0 are required before the data is
                        // trusted.
                        if (response.isSuccess() && response.getCode() == 0) {
                            user.setFriendStatus(response.getData().getType());
                            liveUser.setValue(user);
                            friendStatus.setValue(response.getData().getType());
                        }
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<FriendRelationResponse>> call, HttpError error) {
                    }
                });
    }

    /**
     * Loads per-room recording and snapshot settings, triggered by the first remote stream. Once a
     * config is stored, later calls return early.
     */
    private void getLiveVideoConfig() {
        if (liveVideoConfig != null) {
            return;
        }
        IMLiveUserWrapper user = liveUser.getValue();
        if (user == null) {
            return;
        }
        mModel.getLiveVideoConfig("V1", user.getRoomId(), String.valueOf(user.getImUser().getUid())).bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<LiveVideoConfigResponse>>() {
                    @Override
                    public void onStart(HttpCall<BaseResponse<LiveVideoConfigResponse>> call) {
                    }

                    @Override
                    public void onSuccess(HttpCall<BaseResponse<LiveVideoConfigResponse>> call, BaseResponse<LiveVideoConfigResponse> response) {
                        VideoLivingViewModel.this.liveVideoConfig = response.getData();
                        if (VideoLivingViewModel.this.liveVideoConfig != null) {
                            // The recorder starts only when the config has an enabled videoRecord
                            // section; the snapshot scheduler starts for any non-null config.
                            if (VideoLivingViewModel.this.liveVideoConfig.getVideoRecord() != null && VideoLivingViewModel.this.liveVideoConfig
                                    .getVideoRecord().isEnable()) {
                                videoRecorder = new VideoRecordScheduler(VideoLivingViewModel.this.liveVideoConfig.getVideoRecord(), user.getRoomId(),
                                        user.getImUser().getUid(), source);
                                videoRecorder.start();
                            }
                            statusReporter = new PreviewSnapshotScheduler(VideoLivingViewModel.this.liveVideoConfig, user.getRoomId(),
                                    user.getImUser().getUid(), VideoLivingViewModel.this.source);
                            statusReporter.start();
                        }
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<LiveVideoConfigResponse>> call, HttpError error) {
                    }
                });
    }

    /**
     * Schedules the add-friend prompt for the configured duration, counted from the start of the
     * session. For example, a duration of 20 gives 20000 ms; with time at 5000 the prompt is
     * posted after 15000 ms, and with time at 25000 it fires immediately. A duration of 0
     * schedules nothing, but the check is still marked done.
     */
    public void checkFriendGuide(long time, LivingType previousLiveType) {
        boolean friendFunctionDisable = isFriendFunctionDisable(previousLiveType);
        if (friendFunctionDisable) {
            return;
        }
        if (friendGuideChecked) {
            return;
        }
        friendGuideChecked = true;
        UserConfigResponse.FriendGuide guide = mModel.getLiveFriendGuide();
        long remainGuideTimeout = guide.getDuration() * 1000;
        final long leftTime = Math.max(remainGuideTimeout - time, 0);
        if (remainGuideTimeout > 0) {
            // When the task runs it checks again whether the guide was disabled or the pair are
            // already friends (status 1), because either can change during the wait.
            handler.postDelayed(() -> {
                if (friendGuideDisabled) {
                    return;
                }
                IMLiveUserWrapper user = liveUser.getValue();
                if (user == null) {
                    return;
                }
                if (user.getFriendStatus() != 1) {
                    friendGuideMessage.setValue(FriendGuideMessageBuilder.newBuilder(user.getImUser().getUid()).builderLiveAddFriendGuide(guide
                            .getGuideMessage(getApplication())).build());
                    liveReportEvent.setAddFriendGuideShowed(true);
                }
            }, leftTime);
        }
    }

    /**
     * The friend feature is off after a ROBOTO session, and after a RANDOM match between users of
     * the same gender. liveUser must be set for the RANDOM check.
     */
    public boolean isFriendFunctionDisable(LivingType previousLiveType) {
        if (previousLiveType == LivingType.ROBOTO) {
            return true;
        }
        if (previousLiveType == LivingType.RANDOM && liveUser.getValue().getImUser().getGender() == getUserInfo().getGender()) {
            return true;
        }
        return false;
    }

    /**
     * Disables the pending friend guide before sending, and delegates the request to the app-wide
     * IMViewModel; the outcome comes back through the AddFriendResultEvent handler registered in
     * onCreate.
     */
    public void postFriendRequest(int enterType, String enterChannel, String enterPage) {
        friendGuideDisabled = true;
        VideoChatApp.get().getAppViewModelProvider().get(IMViewModel.class)
                .addFriend(liveUser.getValue().getImUser(), 0, enterType, enterChannel, enterPage);
        AppLog.i(TAG, "postFriendRequest,onStart");
    }

    public LiveReportRecorder getLiveReportEvent() {
        return liveReportEvent;
    }

    /**
     * Attaches a remote stream to its TextureView. A preloaded stream only has its view swapped;
     * otherwise playback starts. A missing view makes getStreamView throw, and the exception is
     * logged here, so watcherState is not set.
     */
    private void addStreamView(String streamId) {
        try {
            streamIds.add(streamId);
            if (liveUser.getValue().playPreload) {
                ZGBaseHelper.sharedInstance().updatePlayView(streamId, getStreamView(streamId));
            } else {
                ZGBaseHelper.sharedInstance().startPlaying(streamId, getStreamView(streamId));
            }
            //设置视图缩放模式，填充模式
            ZGBaseHelper.sharedInstance().setPlayViewMode(1, streamId);
            watcherState.setValue(1);
        } catch (Exception e) {
            ErrorLogger.e(e);
        }
    }

    /**
     * Throws when no view was registered for the ID, which happens for any stream whose uid was
     * not put into joinViews by initStreamView.
     */
    private TextureView getStreamView(String streamId) {
        JoinLiveView singleLiveView = joinViews.get(streamId);
        return Objects.requireNonNull(singleLiveView).textureView;
    }

    private void removeStreamView(String streamId) {
        streamIds.remove(streamId);
    }

    /**
     * Starts the two-way call. callState becomes 1, the engine callbacks are wired to callState
     * codes, speaker output is enabled, and the 10-second no-peer timeout is armed. The callback
     * must be set before startVideoCommunication, so that early events are not missed.
     */
    private void startVideoCommunication(IMLiveUserWrapper imLiveUserWrapper, TextureView pushTextureView) {
        callState.setValue(1);
        //视频通讯连接回调
        ZGBaseHelper.sharedInstance().setZGVideoCommunicationHelperCallback(new ZGBaseHelper.ZGVideoCommunicationHelperCallback() {
            @Override
            public void onTempBroken(int errorCode) {
                AppLog.w(TAG, "临时中断，重新连接");

                callState.setValue(7);
            }

            @Override
            public void addRenderViewByStreamAdd(final ZegoStreamInfo streamInfo) {
                AppLog.i(TAG, "有人进入房间，拉流id:" + streamInfo.streamID);
                handler.removeCallbacks(timeoutTask);
                addStreamView(streamInfo.streamID);
                callState.setValue(2);
                getLiveVideoConfig();
                faceCollector.startCollection();
                startAutoCollectFace();
            }

            @Override
            public void removeRenderViewByStreamDelete(ZegoStreamInfo streamInfo) {
                AppLog.i(TAG, "有人离开房间，拉流id:" + streamInfo.streamID);
                removeStreamView(streamInfo.streamID);
                callState.setValue(3);
            }

            @Override
            public void onRenderRemoteVideoFirstFrame(String streamId) {
                AppLog.i(TAG, "首帧回调:" + streamId);
            }

            @Override
            public void onPublishStreamFailed(int errorCode) {
                AppLog.w(TAG, "开启视频通话失败，检查网络");
                callState.setValue(4);
            }

            @Override
            public void onPlayStateUpdate(int stateCode, String streamId) {

            }

            @Override
            public void onReconnect(int errorCode) {
                AppLog.w(TAG, "重新连接");

                callState.setValue(6);
            }

            @Override
            public void onDisconnect(int errorCode) {
                AppLog.w(TAG, "断开连接");

                callState.setValue(5);
            }

            @Override
            public void onLoginRoomFailed(int errorCode) {
                // Error code 12 only changes the log text; both branches report callState 4.
                if (12 == errorCode) {
                    AppLog.w(TAG, "房间已满人，目前demo只展示12人通讯");
                } else {
                    AppLog.w(TAG, "登录房间失败，请检查网络");
                }
                callState.setValue(4);
            }

            @Override
            public void onLoginCompletion() {
            }


            @Override
            public void onKickOut(int reasonCode, String roomID, String customReason) {
                callState.setValue(9);
            }

            @Override
            public void onPublishStreamSuccess() {
                //推流成功
            }

            // Quality samples feed the session report and are also rebroadcast on the event bus
            // for other listeners.
            @Override
            public void onPlayQualityUpdate(ZegoPlayStreamQuality quality) {
                liveReportEvent.onPlayQualityUpdate(quality);
                EventBus.getDefault().send(quality, ZegoPlayStreamQuality.class);
            }

            @Override
            public void onPublishQualityUpdate(ZegoPublishStreamQuality quality) {
                liveReportEvent.onPublishQualityUpdate(quality);
                EventBus.getDefault().send(quality, ZegoPublishStreamQuality.class);
            }
        });
        //默认外放
        ZGBaseHelper.sharedInstance().enableSpeaker(true);
        // The local uid is used as the publish stream ID, matching the push key that
        // initStreamView put into joinViews.
        ZGBaseHelper.sharedInstance().startVideoCommunication(imLiveUserWrapper.getRoomId(), pushTextureView,
                String.valueOf(mModel.getUserInfo().getUid()));
        inCall = true;
        // Routes face-tracking status changes to onTrackStatusChanged for the rest of the call.
        ZGBaseHelper.sharedInstance().setOnTrackingStatusChangedListener(this);
        handler.postDelayed(timeoutTask, 10 * 1000L);
    }

    /**
     * Polls the renderer's tracked-face count every 200 ms for 5 seconds, which gives about 25
     * samples to the collector. Calls made while the field is already set do nothing.
     */
    private void startAutoCollectFace() {
        if (faceCollectTimer == null) {
            faceCollectTimer = new CountDownTimer(5000, 200) {
                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        if (faceCollector != null) {
                            FaceUnityRenderer renderer = ZGBaseHelper.sharedInstance().getFURenderer();
                            if (renderer != null) {
                                faceCollector.addFaceData(renderer.getTrackedFaceCount() > 0);
                            }
                        }
                    } catch (Exception e) {
                        ErrorLogger.e(e);
                    }
                }

                @Override
                public void onFinish() {

                }
            }.start();
        }
    }

    private void stopAutoCollectFace() {
        if (faceCollectTimer != null) {
            faceCollectTimer.cancel();
        }
    }

    /**
     * Registers the local push view under the user's own uid and the remote play view under the
     * peer's uid. Both stream IDs are those uid strings, which is what addStreamView and
     * getWatchFrameBitmap rely on.
     */
    private void initStreamView(IMLiveUserWrapper imLiveUserWrapper, TextureView playTextureView, TextureView pushTextureView) {
        String playStreamId;
        String pushStreamId;
        pushStreamId = String.valueOf(mModel.getUserInfo().getUid());
        playStreamId = String.valueOf(imLiveUserWrapper.getImUser().getUid());
        JoinLiveView pushViewStruct = new JoinLiveView(pushTextureView,
                true /*isPublish*/, pushStreamId);
        pushViewStruct.setZegoLiveRoom(ZGBaseHelper.sharedInstance().getZegoLiveRoom());
        JoinLiveView playViewStruct = new JoinLiveView(playTextureView,
                false /*isPublish*/, playStreamId);
        playViewStruct.setZegoLiveRoom(ZGBaseHelper.sharedInstance().getZegoLiveRoom());

        joinViews.put(String.valueOf(mModel.getUserInfo().getUid()), pushViewStruct);
        joinViews.put(String.valueOf(imLiveUserWrapper.getImUser().getUid()), playViewStruct);
    }

    /**
     * True while at least one remote stream is being played.
     */
    public boolean hasWatcher() {
        return !streamIds.isEmpty();
    }

    /**
     * Sends the peer a waiting message for the switch to a paid friend call, carrying the add flag
     * and the current price as JSON. A null price becomes 0; the -1 marker from requestCallPrice
     * is passed through as is.
     */
    public void sendLiveSuperToFriendWaitingMsg(boolean isAdd) {
        IMLiveUserWrapper value = liveUser.getValue();
        if (value == null) {
            return;
        }
        Integer callPrice = this.callPrice.getValue();
        MediaCallManager.getInstance()
                .sendLiveSuperToFriendWaitingMsg(value.getImUser().getUid(), value
                        .getImUser(), 1, new Gson().toJson(new SuperCallTransformBean(isAdd, callPrice == null ? 0 : callPrice)));

    }

    public void updateLastRandomMatchTime() {
        mModel.setLastRandomMatchTime(ServerTimeProvider.get().getRealTime());
    }

    /**
     * Publishes the gift guide text for this message, if the repository has one, with a display
     * time converted from the config's seconds into milliseconds.
     */
    public void checkGiftGuide(String giftMsgId) {
        LanguageResponse pushToGiftLanguage = mModel.getGiftGuideLanguage(giftMsgId);
        if (pushToGiftLanguage != null) {
            pushToGiftLanguage.setTime(getUserConfig().getGiftGuideTime() * 1000);
            giftGuideEvent.setValue(pushToGiftLanguage);
        }
    }

    /**
     * Arms the auto-disconnect unless the previous session was a VIDEO_CALL, replacing any earlier
     * timer. For example, with a configured friend time of "45" and time at 10000, the delay is
     * 45000 minus 10000, or 35000 ms. Elapsed times past the limit fire at once.
     */
    public void autoDisconnectVideoChat(LivingType lastLivingType, int friendStatus, long time) {
        if (lastLivingType == LivingType.VIDEO_CALL) {
            return;
        }
        handler.removeCallbacks(disconnectTask);
        if (1 == friendStatus) {
            handler.postDelayed(disconnectTask, Math.max(getMatchFriendTime() - time, 0));
        } else {
            handler.postDelayed(disconnectTask, Math.max(getMatchNoFriendTime() - time, 0));
        }
    }

    /**
     * Reads the friend limit in seconds from the user config and converts it to milliseconds. It
     * falls back to 60000 when the config is missing, the value is empty, or parsing fails.
     */
    private long getMatchFriendTime() {
        UserConfigResponse userConfig = getUserConfig();
        if (userConfig == null || TextUtils.isEmpty(userConfig.getMatchFriendTime())) {
            return MAX_MATCH_FRIEND_TIMEOUT;
        }
        try {
            return Integer.parseInt(userConfig.getMatchFriendTime()) * 1000;
        } catch (Exception e) {
            return MAX_MATCH_FRIEND_TIMEOUT;
        }
    }

    /**
     * The same conversion as the friend limit, with a 30000 ms fallback for non-friends.
     */
    private long getMatchNoFriendTime() {
        UserConfigResponse userConfig = getUserConfig();
        if (userConfig == null || TextUtils.isEmpty(userConfig.getMatchNoFriendTime())) {
            return MAX_MATCH_NO_FRIEND_TIMEOUT;
        }
        try {
            return Integer.parseInt(userConfig.getMatchNoFriendTime()) * 1000;
        } catch (Exception e) {
            return MAX_MATCH_NO_FRIEND_TIMEOUT;
        }
    }

    /**
     * Releases everything the session acquired: schedulers, IM handlers, the stream (only if one
     * started), face listeners and all queued Handler tasks. The destroyed flag makes repeated
     * calls do nothing. Quitting the room reads liveUser, so it must still be set when inCall is
     * true.
     */
    public void destroyInternal() {
        if (destroyed) {
            return;
        }
        if (videoRecorder != null) {
            videoRecorder.destroy();
        }
        if (statusReporter != null) {
            statusReporter.destroy();
        }
        ImClientManager.getInstance().removeCommandHandler(commandHandler);
        ImClientManager.getInstance().removeLiveVideoMsgHandler(liveMessageHandler);
        ImClientManager.getInstance().removeFaceDiscoverHandler(faceDiscoverHandler);
        if (inCall) {
            AppLog.i(TAG, "release ZG");
            ZGBaseHelper.sharedInstance().quitVideoCommunication(liveUser.getValue().getRoomId(), streamIds);
        }
        faceCollector.stopCollection();
        faceCollector.setFaceCollectionListener(null);
        ZGBaseHelper.sharedInstance().setOnTrackingStatusChangedListener(null);
        // Clearing every Handler callback also stops a still-running videoCallStartTask retry
        // loop, the no-peer timeout and a pending friend guide.
        handler.removeCallbacksAndMessages(null);
        handler.removeCallbacks(disconnectTask);
        ImClientManager.getInstance().removeSysNotifyHandler(liveReportHandler);
        stopAutoCollectFace();
        destroyed = true;
    }

    /**
     * Asks the server to turn the match into a paid call. A request already in flight makes this
     * return. Code 20000 resets the status to IDLE and raises matchPCBusy, so a retry is possible;
     * any other failure sets FAILURE.
     */
    public void requestMatchTransformPC() {
        if (matchPCStatus.getValue() == LoadStatus.RUNNING) {
            return;
        }
        matchPCStatus.setValue(LoadStatus.RUNNING);
        mModel.requestMatchTransformPC("V3", new MatchPCRequest(liveUser.getValue().getRoomId())).bindUntilDestroy(this).enqueue(new ResponseCallback<BaseResponse<MatchPCResponse>>() {
            @Override
            public void onStart(HttpCall<BaseResponse<MatchPCResponse>> call) {

            }

            @Override
            public void onSuccess(HttpCall<BaseResponse<MatchPCResponse>> call, BaseResponse<MatchPCResponse> response) {
                if (response.isSuccess()) {
                    matchPCResult.setValue(response.getData());
                    matchPCStatus.setValue(LoadStatus.SUCCESS);
                } else {
                    if (response.getCode() == 20000) {
                        matchPCStatus.setValue(LoadStatus.IDLE);
                        matchPCBusy.setValue(true);
                    } else {
                        matchPCStatus.setValue(LoadStatus.FAILURE);
                    }
                }

            }

            @Override
            public void onError(HttpCall<BaseResponse<MatchPCResponse>> call, HttpError error) {
                super.onError(call, error);
                matchPCStatus.setValue(LoadStatus.FAILURE);
            }
        });
    }

    /**
     * Like requestMatchTransformPC, but code 20000 ends in FAILURE as well as busy. Each outcome
     * is reported to analytics with a button type: "2" success, "1" busy, "0" any other failure or
     * network error.
     */
    public void requestSuperTransformFriend(String enterType, VideoCallTrackerInfo videoCallTrackerInfo) {
        if (superTransformStatus.getValue() == LoadStatus.RUNNING) {
            return;
        }
        GiftAnalytics.sendScToFcStart(liveUser.getValue(), videoCallTrackerInfo, getGold(), enterType);
        superTransformStatus.setValue(LoadStatus.RUNNING);
        mModel.requestSuperTransformFriend("V3", new MatchPCRequest(liveUser.getValue().getRoomId())).bindUntilDestroy(this).enqueue(new ResponseCallback<BaseResponse<MatchPCResponse>>() {
            @Override
            public void onStart(HttpCall<BaseResponse<MatchPCResponse>> call) {
            }

            @Override
            public void onSuccess(HttpCall<BaseResponse<MatchPCResponse>> call, BaseResponse<MatchPCResponse> response) {
                String buttonType;
                if (response.isSuccess()) {
                    superTransformResult.setValue(response.getData());
                    superTransformStatus.setValue(LoadStatus.SUCCESS);
                    buttonType = "2";
                } else {
                    if (response.getCode() == 20000) {
                        superTransformStatus.setValue(LoadStatus.FAILURE);
                        superTransformBusy.setValue(true);
                        buttonType = "1";
                    } else {
                        superTransformStatus.setValue(LoadStatus.FAILURE);
                        buttonType = "0";
                    }
                }
                sendEvent(buttonType);
            }

            @Override
            public void onError(HttpCall<BaseResponse<MatchPCResponse>> call, HttpError error) {
                super.onError(call, error);
                superTransformStatus.setValue(LoadStatus.FAILURE);
                sendEvent("0");
            }

            private void sendEvent(String buttonType) {
                GiftAnalytics.sendScToFcResult(liveUser.getValue(), videoCallTrackerInfo, getGold(), enterType, buttonType);
            }
        });
    }

    /**
     * Tells the server whether the guide was shown for this room; the reply is not used.
     */
    public void reportGuide(boolean showed) {
        mModel.reportGuide("V1", new ReportGuideRequest(showed, liveUser.getValue().getRoomId())).bindUntilDestroy(this).enqueue(new ResponseCallback<BaseResponse<EmptyResponse>>() {
            @Override
            public void onStart(HttpCall<BaseResponse<EmptyResponse>> call) {

            }

            @Override
            public void onSuccess(HttpCall<BaseResponse<EmptyResponse>> call, BaseResponse<EmptyResponse> response) {

            }
        });
    }

    /**
     * Resets the price to -1 and fetches the commodity list. If several entries have type 1, the
     * last one wins; with none, or with a parse error, the value stays -1.
     */
    public void requestCallPrice() {
        IMLiveUserWrapper user = liveUser.getValue();
        if (user == null) {
            return;
        }
        callPrice.setValue(-1);
        mModel.getMediaCallPrice("V1",
                1, user.getImUser().getUid(), user.getSource().source).bindUntilDestroy(this).enqueue(new ResponseCallback<BaseResponse<CommodityResponse>>() {
            @Override
            public void onStart(HttpCall<BaseResponse<CommodityResponse>> call) {

            }

            @Override
            public void onSuccess(HttpCall<BaseResponse<CommodityResponse>> call, BaseResponse<CommodityResponse> response) {
                if (response.isSuccess()) {
                    ErrorLogger.d(TAG, "requestCallPrice failure:" + response);
                    try {
                        List<CommodityResponse.Data> result = response.getData().getResult();
                        for (CommodityResponse.Data data : result) {
                            if (data.getType() == 1) {
                                callPrice.setValue(data.getValue());
                            }
                        }
                    } catch (Exception e) {
                        ErrorLogger.e(TAG, e);
                    }
                }
            }

            @Override
            public void onError(HttpCall<BaseResponse<CommodityResponse>> call, HttpError error) {
                super.onError(call, error);
                ErrorLogger.d(TAG, "requestCallPrice failure:" + error);
            }
        });
    }

    public VideoLivingViewModel(@NonNull Application application) {
        super(application);
    }

    public VideoLivingViewModel(@NonNull Application application, DataRepository repository) {
        super(application, repository);
    }

    /**
     * Filled at most once per session, by the first API or timeout response whose room matches the
     * current one.
     */
    public MutableLiveData<VideoCallStartResponse> callStartResponse = new MutableLiveData<>();

    /**
     * Captures the start time and makes the first attempt synchronously; the task then reposts
     * itself until a response is stored.
     */
    public void sendVideoCallStartRequest() {
        requestTime = ServerTimeProvider.get().getRealTime();
        videoCallStartTask.run();
    }

    /**
     * A response for another room, or one arriving after a response is already stored, is ignored.
     * The log line is written either way.
     */
    public void setVideoCallStartResponse(VideoCallStartResponse data, String source) {
        if (liveUser.getValue() != null && TextUtils.equals(liveUser.getValue().getRoomId(), data.getRoomId()) && callStartResponse.getValue() == null) {
            callStartResponse.setValue(data);
        }
        AppLog.i(TAG, "send video call success, source:" + source);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyInternal();
    }

    /**
     * Sends the local face state to the peer only when it changes. Because hasFace starts true,
     * the first message goes out only when the first "no face" verdict arrives.
     */
    @Override
    public void onFaceDetectResult(boolean hasFace) {
        IMLiveUserWrapper imLiveUserWrapper = liveUser.getValue();
        if (imLiveUserWrapper == null) {
            return;
        }
        AppLog.i(TAG, "onFaceDetectResult,hasFace:" + hasFace);
        if (this.hasFace.getValue() != hasFace) {
            this.hasFace.setValue(hasFace);
            MediaCallManager.getInstance().sendFaceDiscover(imLiveUserWrapper.getImUser().getUid(),
                    imLiveUserWrapper.getRoomId(), hasFace);
        }
    }

    /**
     * Only status code 1024 feeds the collector, and a positive rectCode counts as a frame with a
     * face.
     */
    @Override
    public void onTrackStatusChanged(int statusCode, int rectCode) {
        if (statusCode == 1024) {
            faceCollector.addFaceData(rectCode > 0);
            AppLog.i(TAG, "onTrackStatusChanged,type:" + statusCode + ",status:" + rectCode);
        }
    }

    /**
     * Both call-type switches reset the report's starting gold to the current balance, so spending
     * is measured from the switch.
     */
    public void onSwitchToFriendCall() {
        liveReportEvent.setStartGold(getGold());
    }

    public void onSwitchToPCVideoCall() {
        liveReportEvent.setStartGold(getGold());
    }

    public void setHasRandomMatch(boolean hasRandomMatch) {
        mModel.setHasRandomMatch(hasRandomMatch);
    }

    /**
     * Grabs the peer's current frame at a quarter of the view's size; for example, a 720 by 1280
     * view gives a 180 by 320 bitmap. It returns null if no registered view carries the peer's
     * stream ID, as in the video-playback case.
     */
    public Bitmap getWatchFrameBitmap() {
        Set<String> keySet = joinViews.keySet();
        String userid = String.valueOf(liveUser.getValue().getImUser().getUid());
        for (String uid : keySet) {
            JoinLiveView joinLiveView = joinViews.get(uid);
            if (TextUtils.equals(joinLiveView.streamID, userid)) {
                TextureView textureView = joinLiveView.textureView;
                return textureView.getBitmap(BitmapUtils.getBitmap(textureView.getWidth() / 4, textureView
                        .getHeight() / 4, Bitmap.Config.ARGB_8888));
            }
        }
        return null;
    }

    public void setDisableFriendGuide(boolean disabled) {
        this.friendGuideDisabled = disabled;
    }

    /**
     * Updates the LiveData and also the wrapper's copy, so that the delayed friend guide and the
     * history checks see the same status.
     */
    public void setFriendStatus(int status) {
        friendStatus.setValue(status);
        IMLiveUserWrapper value = liveUser.getValue();
        if (value != null) {
            value.setFriendStatus(status);
        }
    }

    public void setLiveRelationCreate(int relationCreate) {
        liveReportEvent.setRelation_create(relationCreate);
    }

    public ServerProtocol.LiveVideoType getSource() {
        return source;
    }

    /**
     * A null source is ignored, so the default MEDIA_CALL_MATCH or the last value set remains.
     */
    public void setSource(ServerProtocol.LiveVideoType source) {
        if (source != null) {
            this.source = source;
        }
    }

    /**
     * Records a random match on a background thread. With status -2 the local conversation
     * decides: a friend value of -1 skips the write unless checkFriend is set. A known status of
     * -1 skips the write unless checkFriend or showGreeting is set. If the newest history row is
     * for the same uid, it is rebuilt with a new match time rather than inserting a second row.
     */
    public void insertVideoCallHistory(boolean checkFriend, boolean showGreeting, RandomMatchEntity randomMatchEntity) {
        if (randomMatchEntity == null) {
            return;
        }
        BackgroundExecutor.execute(() -> {
            Integer statusValue = friendStatus.getValue();
            if (statusValue == -2) {
                //需要从本地查询一下
                Conversation conversation = ConversationManager.getInstance().queryConversationByConId(randomMatchEntity.getMatchedUid());
                if (!checkFriend && conversation != null && conversation.getFriend() == -1) {
                    return;
                }
            } else {
                if (!checkFriend && statusValue == -1) {
                    if (!showGreeting) {
                        return;
                    }
                }
            }
            VideoCallHistory data = AppRoomDatabase.getDatabase().videoCallHistoryDao().getFirstData();
            if (data != null && data.getUid() == randomMatchEntity.getMatchedUid()) {
                data = VideoCallHistory.createRandomHistory(data, randomMatchEntity);
                data.setMatchTime(System.currentTimeMillis());
                AppRoomDatabase.getDatabase().videoCallHistoryDao().update(data);
            } else {
                AppRoomDatabase.getDatabase().videoCallHistoryDao().insert(VideoCallHistory.createRandomHistory(null, randomMatchEntity));
            }
        });
    }

    public void addShowedGiftGuide() {
        mModel.addShowedGiftGuide(mModel.getUserConfig().getGiftBubbleLogo());
    }

    /**
     * Same history rule for a matched live user. The history guide counter is bumped before any
     * check. A known status of -1 skips the write unless checkFriend is set, regardless of
     * showGreeting.
     */
    public void insertVideoCallHistory(boolean checkFriend, boolean showGreeting) {
        IMLiveUserWrapper value = liveUser.getValue();
        if (value == null || value.getImUser() == null) {
            return;
        }
        BackgroundExecutor.execute(() -> {
            mModel.addHistoryGuide(1);
            Integer statusValue = friendStatus.getValue();
            if (statusValue == -2) {
                //需要从本地查询一下
                Conversation conversation = ConversationManager.getInstance().queryConversationByConId(value.getImUser().getUid());
                if (!checkFriend && conversation != null && conversation.getFriend() == -1) {
                    return;
                }
            } else {
                if (!checkFriend && statusValue == -1) {
                    return;
                }
            }
            VideoCallHistory data = AppRoomDatabase.getDatabase().videoCallHistoryDao().getFirstData();
            if (data != null && data.getUid() == value.getImUser().getUid()) {
                data = VideoCallHistory.createVideoCallHistory(data, value.getImUser(), showGreeting);
                data.setMatchTime(System.currentTimeMillis());
                AppRoomDatabase.getDatabase().videoCallHistoryDao().update(data);
            } else {
                AppRoomDatabase.getDatabase().videoCallHistoryDao().insert(VideoCallHistory.createVideoCallHistory(null, value.getImUser(),
                        showGreeting));
            }
        });
    }

    /**
     * Face detection applies when the config enables it and its scene string contains the type
     * code: 0 for RANDOM, the call's price type for VIDEO_CALL, and -1 otherwise. The match is a
     * substring test, so a scene value of "10" matches both 1 and 0.
     */
    public boolean checkFaceDetectEnable(LivingType livingType, VideoCallTrackerInfo videoCallTrackerInfo) {
        if (livingType == null || videoCallTrackerInfo == null) {
            return false;
        }
        UserConfigResponse userConfig = getUserConfig();
        int type;
        if (userConfig.isFaceDetectEnable() == false) {
            return false;
        }
        if (livingType == LivingType.RANDOM) {
            type = 0;
        } else if (livingType == LivingType.VIDEO_CALL) {
            type = videoCallTrackerInfo.priceType;
        } else {
            type = -1;
        }
        if (!TextUtils.isEmpty(userConfig.getFaceDetectScene()) && userConfig.getFaceDetectScene().contains(String.valueOf(type))) {
            return true;
        }
        return false;
    }

    /**
     * Passive call notifications are on only when the config value is exactly "1".
     */
    public boolean isEnableMediaCallPassive() {
        return "1".equals(mModel.getUserConfig().getCallNotification());
    }

    /**
     * True only when the switch is on and the balance is at or below the threshold; for example, a
     * balance of 50 with a threshold of 100 returns true, and an equal balance does too.
     */
    public boolean isRechargeSwitchDuringCall() {
        UserConfigResponse userConfig = mModel.getUserConfig();
        boolean rechargeSwitchDuringCall = userConfig.getRechargeSwitchDuringCall();

        if (rechargeSwitchDuringCall) {
            int userAsset = mModel.getUserAsset();
            int determineNumberCoinsDuring = userConfig.getDetermineNumberCoinsDuring();
            return userAsset <= determineNumberCoinsDuring;
        }
        return false;
    }

    public boolean isSendGiftAllowed() {
        return mModel.isSendGiftAllowed();
    }

    @Override
    public boolean isTestUser() {
        return mModel.isTestUser();
    }

    /**
     * Returns the config's value, or "0" when no user config is loaded.
     */
    public String getWhetherTheButtonDisplayed() {
        UserConfigResponse config = getUserConfig();
        if (config != null) {
            return config.getWhetherTheButtonDisplayed();
        } else return "0";
    }
}
