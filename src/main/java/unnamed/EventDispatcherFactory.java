/*
 * Turns IM frames and client calls into stored messages, updated conversations and handler
 * callbacks. The paths that store data (received, offline, sending, status, tips) run on
 * WorkExecutor's work thread, and the parse-and-notify paths run on the caller's thread. In both
 * cases handlers are reached through post, which calls them on the main looper. Each handler kind
 * has its own copy-on-write list, filled by the add/remove pairs and emptied by destroy. Incoming
 * message frames pass acceptSender before storing, and currentChattingId decides whether a
 * received message is stored as read.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.android.im.model.IMUser;
import com.android.im.model.imstatus.SubOnlineStatusInfo;
import com.android.im.model.mediacall.IMMediaCallConnectInfo;
import com.android.im.model.mediacall.IMMediaCallError;
import com.android.im.model.mediacall.IMMediaCallErrorInfo;
import com.android.im.model.mediacall.IMMediaCallFinishInfo;
import com.android.im.model.mediacall.IMMediaCallMsgType;
import com.android.im.model.mediacall.IMMediaCallPermissionInfo;
import com.android.im.model.mediacall.IMMultiMediaCallPermissionInfo;
import com.android.im.model.message.ChatDirection;
import com.android.im.model.message.ChatStatus;
import com.android.im.model.message.ChatType;
import com.android.im.model.message.GiftScene;
import com.android.im.model.message.CmdType;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgMediaCallEntity;
import com.android.im.model.notify.SingleNotifyInfo;
import com.android.im.model.notify.SysNotify;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.proto.PbMediaCall;
import com.cloud.im.proto.PbMessage;
import com.cloud.im.proto.PbOnlineStatus;
import com.cloud.im.proto.PbPayment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The IM client's event dispatcher: stores received and sent messages and their conversations on
 * the IM work thread (WorkExecutor), then calls the registered handlers on the main thread.
 */
public class EventDispatcherFactory implements IMEventDispatcher {
    /** SysNotify types: a payment notice (data is a PbPayment.Payment), a live report (content is a JSON list). */
    public static final int NOTIFY_PAYMENT = 1;
    public static final int NOTIFY_LIVE_REPORT = 2;

    /**
     * Created by the first getInstance and kept for the app.
     */
    private static EventDispatcherFactory instance;

    /** The dispatcher of the IM client (one for the app). */
    public static synchronized IMEventDispatcher getInstance(ImClient client) {
        if (instance == null) {
            instance = new EventDispatcherFactory();
        }
        // Every call, not only the first, stores the given client on the shared instance, so the
        // latest caller's client replaces the earlier one.
        instance.client = client;
        return instance;
    }

    private ImClient client;
    /**
     * Every handler callback goes through this main-looper handler, whatever thread did the
     * dispatching.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because it is written through setCurrentChattingId and read on the work thread in
     * receive, so a write is seen there without locking.
     */
    private volatile long currentChattingId;

    /**
     * Copy-on-write lists let handlers be added or removed from any thread while post iterates a
     * list on the main thread, without ConcurrentModificationException.
     */
    private final List<MessageHandler> messageHandlers = new CopyOnWriteArrayList<>();
    private final List<OnlineStatusHandler> onlineStatusHandlers = new CopyOnWriteArrayList<>();
    private final List<TotalUnreadHandler> totalUnreadHandlers = new CopyOnWriteArrayList<>();
    private final List<TypingHandler> typingHandlers = new CopyOnWriteArrayList<>();
    private final List<SysNotifyHandler> sysNotifyHandlers = new CopyOnWriteArrayList<>();
    private final List<EventHandler> eventHandlers = new CopyOnWriteArrayList<>();
    private final List<ConversationHandler> conversationHandlers = new CopyOnWriteArrayList<>();
    private final List<DiamondMessageListener> diamondListeners = new CopyOnWriteArrayList<>();
    private final List<VipInfoFetchListener> vipListeners = new CopyOnWriteArrayList<>();
    private final List<HeartReportHandler> heartReportHandlers = new CopyOnWriteArrayList<>();
    private final List<LiveMessageHandler> liveMessageHandlers = new CopyOnWriteArrayList<>();
    private final List<FaceDiscoverHandler> faceDiscoverHandlers = new CopyOnWriteArrayList<>();
    private final List<MediaCallHandler> mediaCallHandlers = new CopyOnWriteArrayList<>();
    private final List<CommandHandler> commandHandlers = new CopyOnWriteArrayList<>();

    /**
     * The list is read when the runnable runs, not when post is called. A handler added in between
     * is called, and one removed or cleared by destroy in between is not. Posts from one thread
     * run in order, because the main looper runs them first in, first out.
     */
    private <T> void post(List<T> handlers, Consumer<T> call) {
        mainHandler.post(() -> {
            for (T handler : handlers) {
                call.accept(handler);
            }
        });
    }

    /**
     * Queues the task on WorkExecutor's work thread, where the storing paths write data before
     * posting to the main thread.
     */
    private static void work(Runnable task) {
        WorkExecutor.getInstance().execWorkTask(task);
    }

    /** The sender's profile goes to the user caches (the memory ones on the main thread); false when the sender is blocked. */
    private boolean acceptSender(PbMessage.Msg msg) {
        IMUser sender = MessageFactory.parseSender(msg);
        // The profile is stored before the block check, so a blocked sender's profile still
        // reaches the caches and only the message is dropped.
        UserRepository.getInstance().insertOrReplace(sender);
        // The memory cache is updated later, on the main thread, after the database write above.
        mainHandler.post(() -> ImClientManager.getInstance().updateUserCache(sender, true));
        if (ImClientManager.getInstance().checkBlack(sender.getUid())) {
            AppLog.i("dispatcher", "message from blocked user " + sender.getUid() + " dropped");
            return false;
        }
        return true;
    }

    @Override
    public void dispatchMessage(PbFrame.Frame frame) {
        // Parsing, the sender check and storing all run on the work thread.
        work(() -> {
            try {
                PbMessage.Msg msg = PbMessage.Msg.parseFrom(frame.getBody());
                if (!acceptSender(msg)) {
                    return;
                }
                IMMessage message = MessageFactory.parseMsg(msg);
                // Live-type messages go only to the live handlers, and DIAMOND and VIP messages
                // only to the diamond listeners; neither kind is stored. Everything else is stored
                // through receive.
                if (message.msgType.isLive()) {
                    dispatchLiveMessage(message);
                } else if (message.msgType == ChatType.DIAMOND || message.msgType == ChatType.VIP) {
                    dispatchIMDiamondMessage(message);
                } else {
                    // a gift sent in a call also plays on the call's screen
                    if (message.msgType == ChatType.GIFT && message.source == GiftScene.MEDIA_CALL.value()) {
                        // Such a gift is posted to the live handlers and also stored below, so it
                        // appears both in the call and in the chat.
                        dispatchLiveMessage(message);
                    }
                    receive(Collections.singletonList(message));
                }
            } catch (InvalidProtocolBufferException e) {
                // A body that fails to parse is logged, and nothing is stored or posted.
                AppLog.e("dispatcher", e);
            }
        });
    }

    @Override
    public void dispatchMessage(List<IMMessage> messages) {
        // Already-parsed messages skip acceptSender, so no block check or profile caching happens
        // on this path.
        work(() -> receive(messages));
    }

    /** Stores the new ones of the messages (read at once in the open chat) and tells the handlers. */
    private void receive(List<IMMessage> messages) {
        // Only the messages filterRepeated returns are stored and posted. The unread total is
        // recomputed once after the loop, even when none remain.
        for (IMMessage message : MessageManager.getInstance().filterRepeated(messages)) {
            // 0 means the message belongs to the open chat. For example, with currentChattingId
            // 42, convId 42 gives 0 and convId 7 gives 1. The value is passed on to
            // ConversationManager.
            int dialogType = message.convId == currentChattingId ? 0 : 1;
            // Only received messages in the open chat are marked read; messages the user sent keep
            // their status.
            if (dialogType == 0 && message.direction == ChatDirection.RECV) {
                message.status = ChatStatus.RECV_READED;
            }
            // For each message, it is stored first, then its conversation is updated from it, and
            // only then are both handler kinds posted.
            MessageManager.getInstance().insertOrUpdate(message);
            ConversationData conversation = ConversationManager.getInstance().insertOrUpdate(message, dialogType);
            post(messageHandlers, h -> h.onMessageReceived(message));
            post(conversationHandlers, h -> h.onConversationChanged(conversation));
        }
        // Called here on the work thread, so the unread count is queried after all the inserts
        // above.
        postRefreshUnreadCount();
    }

    @Override
    public void dispatchOnlineStatusChanged(PbFrame.Frame frame) {
        try {
            ArrayList<SubOnlineStatusInfo> list = new ArrayList<>();
            // Runs on the caller's thread. Each status is put into the map UserStatusManager
            // returns for the current user id and is also collected for the handlers.
            Map<Long, Integer> known = UserStatusManager.getInstance().get(ImClientManager.getInstance().getUserId());
            for (PbOnlineStatus.OnlineStatus status : PbOnlineStatus.OnlineStatusList.parseFrom(frame.getBody()).getItemsList()) {
                list.add(new SubOnlineStatusInfo(status.getUin(), status.getType()));
                known.put(status.getUin(), status.getType());
            }
            // One callback per frame carries every status in the frame; a parse error posts
            // nothing.
            post(onlineStatusHandlers, h -> h.onlineStatusChanged(list));
        } catch (InvalidProtocolBufferException e) {
            AppLog.e("dispatcher", e);
        }
    }

    @Override
    public void dispatchTypingMessage(PbFrame.Frame frame) {
        try {
            // Only the sender's uin is passed on, and nothing is stored.
            long from = PbMessage.Typing.parseFrom(frame.getBody()).getFromUin();
            post(typingHandlers, h -> h.onTyping(from));
        } catch (InvalidProtocolBufferException e) {
            AppLog.e("dispatcher", e);
        }
    }

    @Override
    public void dispatchSysNotify(String content, SysNotify.PushChannel channelId) {
        // Also the fallback for frames whose type is neither payment nor live report; it receives
        // the frame's content text.
        SysNotify notify = new SysNotify();
        notify.content = content;
        notify.channel = channelId;
        post(sysNotifyHandlers, h -> h.onSysNotify(notify));
    }

    @Override
    public void dispatchSysNotify(PbFrame.Frame frame, SysNotify.PushChannel channelId) {
        try {
            PbMessage.SysNotify notify = PbMessage.SysNotify.parseFrom(frame.getBody());
            // The type picks the source: a payment is parsed from the notify's data bytes, a live
            // report from its content JSON, and any other type goes to the text overload with that
            // content.
            if (notify.getType() == NOTIFY_PAYMENT) {
                Payment payment = Payment.parseFromPb(PbPayment.Payment.parseFrom(notify.getData()));
                post(sysNotifyHandlers, h -> h.onPayment(payment));
            } else if (notify.getType() == NOTIFY_LIVE_REPORT) {
                List<SingleNotifyInfo> list = new Gson().fromJson(notify.getContent(), new TypeToken<List<SingleNotifyInfo>>() {
                }.getType());
                post(sysNotifyHandlers, h -> h.onLiveReport(list));
            } else {
                dispatchSysNotify(notify.getContent(), channelId);
            }
        } catch (InvalidProtocolBufferException | RuntimeException e) {
            // RuntimeException is caught too, so malformed report JSON from Gson is logged instead
            // of thrown to the caller.
            AppLog.e("dispatcher", e);
        }
    }

    @Override
    public void dispatchEvent(String event, Object obj) {
        // Posted as given; event and obj are not interpreted here.
        post(eventHandlers, h -> h.onEvent(event, obj));
    }

    @Override
    public void dispatchConversionRefresh() {
        // Asks conversation handlers to reload the whole list. Also sent after offline messages
        // have been stored.
        post(conversationHandlers, ConversationHandler::onConversationRefresh);
    }

    @Override
    public void dispatchConversationGreetChanged(long footprintUid) {
        post(conversationHandlers, h -> h.onConversationGreetChanged(footprintUid));
    }

    @Override
    public void dispatchConversionChanged(ConversationData conversationData) {
        // Changes to conversations made elsewhere are posted as they are, with nothing stored
        // here.
        post(conversationHandlers, h -> h.onConversationChanged(conversationData));
    }

    @Override
    public void dispatchConversationDelete(ConversationData conversationData) {
        post(conversationHandlers, h -> h.onConversationDeleted(conversationData));
    }

    /** A message the user sends: stored as sending in its conversation with user. */
    @Override
    public void dispatchSendingMessage(IMMessage imMessage, IMUser user) {
        work(() -> {
            // Set before storing, so the stored row and the handlers both see SENDING, whatever
            // status the caller gave.
            imMessage.status = ChatStatus.SENDING;
            MessageManager.getInstance().insertOrUpdate(imMessage);
            // This insertOrUpdate overload takes the peer user instead of a dialog type.
            ConversationData conversation = ConversationManager.getInstance().insertOrUpdate(imMessage, user);
            post(messageHandlers, h -> h.onMessageSending(imMessage, user));
            post(conversationHandlers, h -> h.onConversationChanged(conversation));
        });
    }

    /** A sent message's new status (and server seq), also on its conversation when it is the last one. */
    @Override
    public void dispatchMessageStatus(String msgId, long seqId, ChatStatus status) {
        work(() -> {
            // The status is written before the message is read back, so the read sees the new
            // status. An unknown msgId reads null: no conversation is touched, but message
            // handlers are still posted.
            MessageManager.getInstance().updateStatus(msgId, seqId, status);
            IMMessage message = MessageManager.getInstance().getMessage(msgId);
            Conversation conversation = message == null ? null : ConversationManager.getInstance().queryConversationByConId(message.convId);
            // The conversation is refreshed only when this message is its last one, so a status
            // change on an older message leaves the conversation unchanged.
            if (conversation != null && msgId.equals(conversation.lastMsgId)) {
                Conversation updated = ConversationManager.getInstance().updateLastMessage(message.convId, msgId);
                // If updateLastMessage returns null, no conversation callback is posted.
                if (updated != null) {
                    ConversationData data = ConversationData.parseFromConversationPO(updated);
                    post(conversationHandlers, h -> h.onConversationChanged(data));
                }
            }
            post(messageHandlers, h -> h.onMessageStatusChanged(msgId, seqId, status));
        });
    }

    @Override
    public void dispatchTipsMessage(IMMessage imMessage, IMUser user) {
        work(() -> {
            // Tips are stored with their status unchanged and reach message handlers as received
            // messages.
            MessageManager.getInstance().insertOrUpdate(imMessage);
            ConversationData conversation = ConversationManager.getInstance().insertOrUpdate(imMessage, user);
            post(messageHandlers, h -> h.onMessageReceived(imMessage));
            post(conversationHandlers, h -> h.onConversationChanged(conversation));
        });
    }

    @Override
    public void dispatchMediaCallError(IMMediaCallErrorInfo errorInfo) {
        // Also reached from dispatchMediaCall for frames with a non-zero error.
        post(mediaCallHandlers, h -> h.onError(errorInfo));
    }

    /** A call frame: incoming (INVITE), connected (ACCEPT), permission, error, or how it finished. */
    @Override
    public void dispatchMediaCall(PbFrame.Frame frame) {
        PbMediaCall.MediaCall call;
        try {
            call = PbMediaCall.MediaCall.parseFrom(frame.getBody());
        } catch (InvalidProtocolBufferException e) {
            AppLog.e("dispatcher", e);
            return;
        }
        // A non-zero error wins over the message type: the frame becomes an error callback and is
        // never treated as an invite, accept or finish.
        if (call.getError() != 0) {
            IMMediaCallErrorInfo info = new IMMediaCallErrorInfo();
            info.roomId = call.getRoomId();
            info.error = IMMediaCallError.forNumber(call.getError());
            dispatchMediaCallError(info);
            return;
        }
        // Frames without an error are routed by type: INVITE to onComingIn, ACCEPT to onConnected,
        // PERMISSION to onPermission, and any other type to onFinished.
        IMMediaCallMsgType type = IMMediaCallMsgType.forNumber(call.getMsgType());
        if (type == IMMediaCallMsgType.INVITE || type == IMMediaCallMsgType.ACCEPT) {
            IMMediaCallConnectInfo info = connectInfo(call);
            // Both branches use the same connect info built from the frame.
            post(mediaCallHandlers, type == IMMediaCallMsgType.INVITE ? h -> h.onComingIn(info) : h -> h.onConnected(info));
        } else if (type == IMMediaCallMsgType.PERMISSION) {
            IMMultiMediaCallPermissionInfo multi = new IMMultiMediaCallPermissionInfo();
            for (PbMediaCall.Permission permission : call.getPermissionsList()) {
                IMMediaCallPermissionInfo info = new IMMediaCallPermissionInfo();
                info.roomId = permission.getRoomId();
                info.startTime = permission.getStartTime();
                info.freeTime = permission.getFreeTime();
                info.perCallTime = permission.getPerCallTime();
                info.leftTime = permission.getLeftTime();
                info.transitionResult = permission.getTransitionResult();
                info.error = IMMediaCallError.forNumber(permission.getError());
                multi.items.add(info);
                // Each permission is posted on its own and then the whole set once more. A frame
                // with two permissions gives three onPermission calls, and an empty frame gives
                // only the set.
                post(mediaCallHandlers, h -> h.onPermission(info));
            }
            post(mediaCallHandlers, h -> h.onPermission(multi));
        } else {
            // Every type not handled above is reported as a finish, carrying the frame's room,
            // caller and duration.
            IMMediaCallFinishInfo info = new IMMediaCallFinishInfo();
            info.msgType = type;
            info.roomId = call.getRoomId();
            info.fromUin = call.getFromUin();
            info.duration = call.getDuration();
            post(mediaCallHandlers, h -> h.onFinished(info));
        }
    }

    /**
     * Copies the caller's profile fields and the room fields of the frame; used for both invite
     * and accept.
     */
    private static IMMediaCallConnectInfo connectInfo(PbMediaCall.MediaCall call) {
        IMMediaCallConnectInfo info = new IMMediaCallConnectInfo();
        info.fromUin = call.getFromUin();
        info.fromUserType = call.getFromUserType();
        info.fromNickname = call.getFromNickname();
        info.avatar = call.getAvatar();
        info.age = call.getAge();
        info.gender = call.getGender();
        info.country = call.getCountry();
        info.isVip = call.getVip();
        info.gold = call.getGold();
        info.callType = call.getCallType();
        info.roomId = call.getRoomId();
        info.realRoomId = call.getRealRoomId();
        info.source = call.getSource();
        info.groupCall = call.getGroupCall();
        return info;
    }

    @Override
    public void dispatchMediaCallTimeout(IMMessage imMessage, IMMediaCallMsgType msgType) {
        // A timeout is reported as a finish built from the local message. roomId is set only when
        // the message carries MsgMediaCallEntity data; otherwise it keeps its default.
        IMMediaCallFinishInfo info = new IMMediaCallFinishInfo();
        info.msgType = msgType;
        info.fromUin = imMessage.fromId;
        if (imMessage.extensionData instanceof MsgMediaCallEntity) {
            info.roomId = ((MsgMediaCallEntity) imMessage.extensionData).roomId;
        }
        post(mediaCallHandlers, h -> h.onFinished(info));
    }

    @Override
    public void dispatchVipFetched(long likeUserId, boolean fetched) {
        post(vipListeners, l -> l.onVipFetched(likeUserId, fetched));
    }

    @Override
    public void dispatchFaceDiscover(PbFrame.Frame msg) {
        try {
            // Parsed and posted on the caller's thread, with nothing stored.
            PbMessage.FaceDiscover face = PbMessage.FaceDiscover.parseFrom(msg.getBody());
            FaceDiscoverInfo info = new FaceDiscoverInfo(face.getFromUin(), face.getPath(), face.getUpdate());
            post(faceDiscoverHandlers, h -> h.onFaceDiscover(info));
        } catch (InvalidProtocolBufferException e) {
            AppLog.e("dispatcher", e);
        }
    }

    @Override
    public void postRefreshUnreadCount() {
        // Queried on whichever thread calls this: the work thread when called from receive, the
        // caller's thread otherwise. Handlers get the number on the main thread.
        int unread = ConversationManager.getInstance().queryAllUnreadCount();
        post(totalUnreadHandlers, h -> h.onTotalUnreadChanged(unread));
    }

    @Override
    public void destroy() {
        // Empties all fourteen handler lists, so runnables already posted find empty lists and
        // call no one. The instance and its client remain, so handlers can be added again
        // afterwards.
        for (List<?> handlers : new List<?>[]{messageHandlers, onlineStatusHandlers, totalUnreadHandlers, typingHandlers,
                sysNotifyHandlers, eventHandlers, conversationHandlers, diamondListeners, vipListeners, heartReportHandlers,
                liveMessageHandlers, faceDiscoverHandlers, mediaCallHandlers, commandHandlers}) {
            handlers.clear();
        }
    }

    @Override
    public void addMessageHandler(MessageHandler handler) {
        // Adding the same handler twice gets it called twice per dispatch, and one remove drops
        // only one copy.
        messageHandlers.add(handler);
    }

    @Override
    public void removeMessageHandler(MessageHandler handler) {
        messageHandlers.remove(handler);
    }

    @Override
    public void addOnlineStatusHandler(OnlineStatusHandler handler) {
        onlineStatusHandlers.add(handler);
    }

    @Override
    public void removeOnlineStatusHandler(OnlineStatusHandler handler) {
        onlineStatusHandlers.remove(handler);
    }

    @Override
    public void addTotalUnreadHandler(TotalUnreadHandler handler) {
        totalUnreadHandlers.add(handler);
    }

    @Override
    public void removeTotalUnreadHandler(TotalUnreadHandler handler) {
        totalUnreadHandlers.remove(handler);
    }

    @Override
    public void addTypingHandler(TypingHandler handler) {
        typingHandlers.add(handler);
    }

    @Override
    public void removeTypingHandler(TypingHandler handler) {
        typingHandlers.remove(handler);
    }

    @Override
    public void addSysNotifyHandler(SysNotifyHandler handler) {
        sysNotifyHandlers.add(handler);
    }

    @Override
    public void removeSysNotifyHandler(SysNotifyHandler handler) {
        sysNotifyHandlers.remove(handler);
    }

    @Override
    public void addEventHandler(EventHandler handler) {
        eventHandlers.add(handler);
    }

    @Override
    public void removeEventHandler(EventHandler handler) {
        eventHandlers.remove(handler);
    }

    @Override
    public void addConversationHandler(ConversationHandler handler) {
        conversationHandlers.add(handler);
    }

    @Override
    public void removeConversationHandler(ConversationHandler handler) {
        conversationHandlers.remove(handler);
    }

    @Override
    public void addIMDiamondMsgHandler(DiamondMessageListener listener) {
        diamondListeners.add(listener);
    }

    @Override
    public void removeIMDiamondMsgHandler(DiamondMessageListener listener) {
        diamondListeners.remove(listener);
    }

    @Override
    public void addVipInfoFetchListener(VipInfoFetchListener listener) {
        vipListeners.add(listener);
    }

    @Override
    public void removeVipInfoFetchListener(VipInfoFetchListener listener) {
        vipListeners.remove(listener);
    }

    @Override
    public void setCurrentChattingId(long userId) {
        // receive compares this value with each message's convId. The initial 0 matches only
        // messages whose convId is 0.
        currentChattingId = userId;
    }

    @Override
    public long getCurrentChattingId() {
        return currentChattingId;
    }

    @Override
    public void dispatchLiveMessage(IMMessage message) {
        // Posted without storing. Also used for gifts sent in a call, which dispatchMessage stores
        // as well.
        post(liveMessageHandlers, h -> h.onMessageReceived(message));
    }

    @Override
    public void dispatchIMDiamondMessage(IMMessage message) {
        // VIP messages go to onVipMessageReceived and the others to onMessageReceived.
        post(diamondListeners, message.msgType == ChatType.VIP ? l -> l.onVipMessageReceived(message) : l -> l.onMessageReceived(message));
    }

    /** The messages kept while offline, stored like received ones; then the list refreshes. */
    @Override
    public void dispatchOfflineConversation(PbFrame.Frame frame) {
        work(() -> {
            try {
                List<IMMessage> messages = new ArrayList<>();
                for (PbMessage.Msg msg : PbMessage.MsgList.parseFrom(frame.getBody()).getMsgsList()) {
                    // Each message is parsed before acceptSender, and acceptSender runs for every
                    // message, so blocked senders' profiles are cached too. Live messages are
                    // dropped here; every other type, DIAMOND and VIP included, goes through
                    // receive.
                    IMMessage message = MessageFactory.parseMsg(msg);
                    if (acceptSender(msg) && !message.msgType.isLive()) {
                        messages.add(message);
                    }
                }
                receive(messages);
                // The refresh is posted after receive's per-message callbacks and unread count, so
                // handlers reload once the whole batch is stored.
                dispatchConversionRefresh();
            } catch (InvalidProtocolBufferException e) {
                AppLog.e("dispatcher", e);
            }
        });
    }

    @Override
    public void dispatchHeartReport() {
        post(heartReportHandlers, HeartReportHandler::onHeartReport);
    }

    @Override
    public void addHeartReportHandler(HeartReportHandler handler) {
        heartReportHandlers.add(handler);
    }

    @Override
    public void removeHeartReportHandler(HeartReportHandler handler) {
        heartReportHandlers.remove(handler);
    }

    @Override
    public void addLiveVideoMsgHandler(LiveMessageHandler handler) {
        liveMessageHandlers.add(handler);
    }

    @Override
    public void removeLiveVideoMsgHandler(LiveMessageHandler handler) {
        liveMessageHandlers.remove(handler);
    }

    @Override
    public void addFaceDiscoverHandler(FaceDiscoverHandler handler) {
        faceDiscoverHandlers.add(handler);
    }

    @Override
    public void removeFaceDiscoverHandler(FaceDiscoverHandler handler) {
        faceDiscoverHandlers.remove(handler);
    }

    @Override
    public void addMediaCallHandler(MediaCallHandler handler) {
        mediaCallHandlers.add(handler);
    }

    @Override
    public void removeMediaCallHandler(MediaCallHandler handler) {
        mediaCallHandlers.remove(handler);
    }

    @Override
    public void addCommandHandler(CommandHandler handler) {
        commandHandlers.add(handler);
    }

    @Override
    public void removeCommandHandler(CommandHandler handler) {
        commandHandlers.remove(handler);
    }

    @Override
    public void dispatchCommand(CmdType cmdType, Object data) {
        // Posted as given; cmdType and data are not checked here.
        post(commandHandlers, h -> h.onSimpleCommand(cmdType, data));
    }
}
