/*
 * Central hub for IM events: raw protobuf frames, message lists and local state changes enter
 * through the dispatch methods, and each handler kind is registered and unregistered through its
 * own add/remove pair. It also holds the id of the user currently being chatted with, which
 * setCurrentChattingId sets and getCurrentChattingId reads back. destroy is documented as clearing
 * the handlers, so any registration made before it should be treated as gone.
 */
package unnamed;

import com.android.im.model.IMUser;
import com.android.im.model.mediacall.IMMediaCallErrorInfo;
import com.android.im.model.mediacall.IMMediaCallMsgType;
import com.android.im.model.message.ChatStatus;
import com.android.im.model.message.CmdType;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.notify.SysNotify;
import com.cloud.im.proto.PbFrame;

import java.util.List;

public interface IMEventDispatcher {

    /**
     * 分发收到的消息
     */
    void dispatchMessage(PbFrame.Frame frame);

    /**
     * Overload for messages that are already parsed, alongside the frame-based form above.
     */
    void dispatchMessage(List<IMMessage> messages);

    /**
     * 用户在线状态通知
     */
    void dispatchOnlineStatusChanged(PbFrame.Frame frame);

    /**
     * 接收到正在打字的消息
     */
    void dispatchTypingMessage(PbFrame.Frame frame);

    /**
     * 分发系统通知
     */
    void dispatchSysNotify(String content, SysNotify.PushChannel channelId);

    /**
     * Frame-based variant of the string overload; both are tagged with the push channel.
     */
    void dispatchSysNotify(PbFrame.Frame frame, SysNotify.PushChannel channelId);

    /**
     * 分发数据变更通知
     */
    void dispatchEvent(String event, Object obj);

    /**
     * 分发会话列表通知
     */
    void dispatchConversionRefresh();

    /**
     * Signals a greeting change on a conversation, keyed by the footprint user id.
     */
    void dispatchConversationGreetChanged(long footprintUid);

    void dispatchConversionChanged(ConversationData conversationData);

    void dispatchConversationDelete(ConversationData conversationData);

    /**
     * 分发正在发送消息的本地消息
     */
    void dispatchSendingMessage(IMMessage imMessage, IMUser user);


    /**
     * 分发状态改变的消息
     */
    void dispatchMessageStatus(String msgId, long seqId, ChatStatus status);

    void dispatchTipsMessage(IMMessage imMessage, IMUser user);


    void dispatchMediaCallError(IMMediaCallErrorInfo errorInfo);

    void dispatchMediaCall(PbFrame.Frame frame);

    void dispatchMediaCallTimeout(IMMessage imMessage, IMMediaCallMsgType msgType);

    /**
     * Reports whether VIP info for the given liked user was fetched; it sits beside the
     * VipInfoFetchListener registration methods.
     */
    void dispatchVipFetched(long likeUserId, boolean fetched);

    void dispatchFaceDiscover(PbFrame.Frame msg);

    /**
     * Takes no arguments, so any unread count has to be worked out by the implementation rather
     * than passed in.
     */
    void postRefreshUnreadCount();

    /**
     * 清理handler
     */
    void destroy();

    /**
     * 添加处理消息的handler
     */
    void addMessageHandler(MessageHandler handler);

    /**
     * Each add method here has a matching remove that takes the same handler instance that was
     * added.
     */
    void removeMessageHandler(MessageHandler handler);

    /**
     * 用户在线状态
     */
    void addOnlineStatusHandler(OnlineStatusHandler handler);

    void removeOnlineStatusHandler(OnlineStatusHandler handler);

    /**
     * 添加总未读数处理的handler
     */
    void addTotalUnreadHandler(TotalUnreadHandler handler);

    void removeTotalUnreadHandler(TotalUnreadHandler handler);

    /**
     * 接收正在打字消息的handler
     */
    void addTypingHandler(TypingHandler handler);

    void removeTypingHandler(TypingHandler handler);

    /**
     * 添加系统通知的handler
     */
    void addSysNotifyHandler(SysNotifyHandler handler);

    void removeSysNotifyHandler(SysNotifyHandler handler);

    /**
     * 添加通用事件的handler
     */
    void addEventHandler(EventHandler handler);

    void removeEventHandler(EventHandler handler);

    /**
     * 添加会话列表处理事件的handler
     */
    void addConversationHandler(ConversationHandler handler);

    void removeConversationHandler(ConversationHandler handler);

    void addIMDiamondMsgHandler(DiamondMessageListener listener);

    /**
     * Diamond listeners follow the same add/remove pattern, with DiamondMessageListener as the
     * registered type.
     */
    void removeIMDiamondMsgHandler(DiamondMessageListener listener);

    void addVipInfoFetchListener(VipInfoFetchListener listener);

    void removeVipInfoFetchListener(VipInfoFetchListener listener);

    /**
     * 设置当前正在聊天的userId
     */
    void setCurrentChattingId(long userId);

    long getCurrentChattingId();

    /**
     * 直播间消息
     */
    void dispatchLiveMessage(final IMMessage message);

    void dispatchIMDiamondMessage(IMMessage message);

    void dispatchOfflineConversation(PbFrame.Frame frame);

    /**
     * 心跳回调
     */
    void dispatchHeartReport();

    void addHeartReportHandler(HeartReportHandler handler);

    void removeHeartReportHandler(HeartReportHandler handler);

    void addLiveVideoMsgHandler(LiveMessageHandler handler);

    void removeLiveVideoMsgHandler(LiveMessageHandler handler);

    void addFaceDiscoverHandler(FaceDiscoverHandler handler);

    void removeFaceDiscoverHandler(FaceDiscoverHandler handler);

    void addMediaCallHandler(MediaCallHandler handler);

    void removeMediaCallHandler(MediaCallHandler handler);

    void addCommandHandler(CommandHandler handler);

    void removeCommandHandler(CommandHandler handler);

    /**
     * Generic command route: the payload is an untyped Object, so each CommandHandler has to
     * interpret it according to cmdType.
     */
    void dispatchCommand(CmdType cmdType, Object data);

}
