/*
 * Holds the app's single instant-messaging client and drives its connection lifecycle. connect()
 * stores the user and listeners, creates the dispatcher and starts fetchServerListIp(). That
 * method takes the developer hosts or a Retrofit server-list response and passes them to
 * connectInternal(), which picks one host, initialises the session and sets active. checkConnect()
 * reconnects a dropped or silent session, or fetches the server list again while a requested
 * connection has no session, and close() ends the cycle. The send methods only act while active,
 * and handler registration forwards to the dispatcher. VIP and user caches are filled from the
 * database in the background and announced through the dispatcher.
 */
package unnamed;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.android.im.http.IMApiResponse;
import com.android.im.http.model.IMServerList;
import com.android.im.model.IMBlack;
import com.android.im.model.IMUser;
import com.android.im.model.message.ChatStatus;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.socket.IMSAppStatus;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.proto.PbOnlineStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImClientManager {
    /**
     * Created eagerly when the class loads; with the private constructor this is the only
     * instance, and every caller shares its state.
     */
    public static final ImClientManager instance = new ImClientManager();

    public static ImClientManager getInstance() {
        return instance;
    }

    /**
     * Set by connect(), replaced by updateUser(), cleared by close(); getUser() may refill it from
     * the app delegate.
     */
    public IMUser user;
    public ImClient imClient;
    /**
     * True from connect() until close(); lets checkConnect() retry the server-list fetch when no
     * session became active.
     */
    public boolean connectRequested = false;
    /**
     * Set only after connectInternal() has initialised the session, and cleared by close(); every
     * send method checks it first.
     */
    public boolean active = false;
    /**
     * Starts true, so checkConnect() starts no fetch before a first fetchServerListIp() has run;
     * every completion path of a fetch sets it false again, which keeps two fetches from
     * overlapping.
     */
    public boolean isFetchingServerList = true;
    /**
     * Stays null until setBlackSet(); while null, checkBlack() returns true for every uid and
     * addBlock/removeBlock update only the database.
     */
    public Set<Long> blackSet;
    /**
     * A missing key means the VIP state is not known yet; isVipUser() then starts a database
     * lookup that fills it.
     */
    public HashMap<Long, Boolean> vipCache = new HashMap<>();
    public HashMap<Long, IMUser> userCache = new HashMap<>();
    public IMEventDispatcher messageDispatcher;
    public ConnectListener connectListener;
    public EventListener eventListener;
    public GameBridge gameBridge;

    private ImClientManager() {
    }

    /**
     * Shares the instance lock with connect(). It does nothing while a session is active, so a
     * late server list arriving after a session started is ignored. When the host list is empty,
     * active stays false and checkConnect() can fetch again.
     */
    private synchronized void connectInternal(@NonNull IMUser user, @NonNull List<String> servers, ConnectListener connectListener, EventListener eventListener) {
        if (!isActive()) {
            Vector<String> hosts = convertHosts(servers);
            if (hosts == null || hosts.size() == 0) {
                AppLog.e("client", "connect IMSClient error, ims hosts is null");
                return;
            }
            // Any earlier client is closed before the session is fetched and initialised again.
            if (imClient != null) {
                imClient.close();
            }
            imClient = ImSession.getInstance();
            imClient.init(user, hosts, messageDispatcher, connectListener, eventListener);
            // Runs after init so the new session starts in the foreground state; updateAppStatus()
            // skips a null client.
            updateAppStatus(IMSAppStatus.FOREGROUND);
            active = true;
        }
    }

    /**
     * The Vector always ends up holding exactly one host, which HostSelector picks from the list
     * keyed on the uid as a string. The field user must already be set, because its uid is read
     * here. Returns null for a null or empty list.
     */
    private Vector<String> convertHosts(List<String> servers) {
        if (servers == null || servers.size() <= 0) {
            return null;
        }
        Vector<String> hosts = new Vector<>();
        String ip = HostSelector.select(servers, String.valueOf(user.getUid()));
        AppLog.i("client", "connect, fetched servers: " + servers.toString());
        AppLog.i("client", "connect, selected server: " + ip);
        hosts.add(ip);
        return hosts;
    }

    /**
     * A non-empty developer host list skips the network and connects synchronously, still inside
     * the caller's call.
     */
    private void fetchServerListIp() {
        isFetchingServerList = true;

        List<String> servers = AppConfig.delegate.getDeveloperHosts();
        if (servers != null && !servers.isEmpty()) {
            isFetchingServerList = false;
            AppLog.d("client","fetch server list from developer success,server list:" + servers.toString());
            connectInternal(user, servers,connectListener,eventListener);
            return;
        }

        // Asynchronous: the result arrives later through the callback, which clears
        // isFetchingServerList and either connects or reports failure to the listener.
        ApiFactory.getImApiService().requestServerList("V1", String.valueOf(getUserId())).enqueue(new Callback<IMApiResponse<IMServerList>>() {
            @Override
            public void onResponse(Call<IMApiResponse<IMServerList>> call, Response<IMApiResponse<IMServerList>> response) {
                isFetchingServerList = false;
                IMApiResponse<IMServerList> res = response.body();
                // Any of these cases counts as failure: user cleared by close() while the request
                // was pending, a null body, an HTTP error, a non-zero code, or a missing or empty
                // server list.
                if ((user == null) || res == null || !response.isSuccessful() || res.getData() == null || res.getCode() != 0 || res.getData().getServers() == null || res.getData().getServers().size() <= 0) {
                    AppLog.d("client","fetch server list empty");
                    if (connectListener != null)
                        connectListener.onConnectFailed("fetch server list empty");
                } else {
                    AppLog.d("client","fetch server list success,server list:" + res.getData().getServers());
                    connectInternal(user, res.getData().getServers(), connectListener, eventListener);
                }
            }

            @Override
            public void onFailure(Call<IMApiResponse<IMServerList>> call, Throwable t) {
                AppLog.d("client","fetch server list failed:" + t);
                isFetchingServerList = false;
                if (connectListener != null)
                    connectListener.onConnectFailed("fetch server list failed:" + t);
            }
        });
    }

    private void notifyVipFetched(long uid, boolean vipUser) {
        if (messageDispatcher != null) {
            messageDispatcher.dispatchVipFetched(uid, vipUser);
        }
    }

    /**
     * The database is written first; the in-memory set only follows when it has been provided.
     */
    public void addBlock(long userId) {
        BlackListDao.getInstance().insertOrReplace(new IMBlack(userId));
        if (blackSet != null) {
            blackSet.add(userId);
        }
    }

    /**
     * Like every add/remove handler method below, this is a no-op before connect() has created the
     * dispatcher; the handler is dropped, not queued.
     */
    public void addCommandHandler(CommandHandler handler) {
        if (messageDispatcher != null) {
            messageDispatcher.addCommandHandler(handler);
        }
    }

    public void addConversationHandler(ConversationHandler handler) {
        if (messageDispatcher != null) {
            messageDispatcher.addConversationHandler(handler);
        }
    }

    public void addEventHandler(EventHandler handler) {
        if (messageDispatcher != null) {
            messageDispatcher.addEventHandler(handler);
        }
    }

    public void addFaceDiscoverHandler(FaceDiscoverHandler handler) {
        if (messageDispatcher != null) {
            messageDispatcher.addFaceDiscoverHandler(handler);
        }
    }

    public void addHeartReportHandler(HeartReportHandler handler) {
        if (messageDispatcher != null) {
            messageDispatcher.addHeartReportHandler(handler);
        }
    }

    public void addIMDiamondMsgHandler(DiamondMessageListener listener) {
        if (messageDispatcher != null) {
            messageDispatcher.addIMDiamondMsgHandler(listener);
        }
    }

    public void addLiveVideoMsgHandler(LiveMessageHandler handler) {
        if (messageDispatcher != null) {
            messageDispatcher.addLiveVideoMsgHandler(handler);
        }
    }

    public void addMediaCallHandler(MediaCallHandler handler) {
        if (messageDispatcher != null) {
            messageDispatcher.addMediaCallHandler(handler);
        }
    }

    public void addMessageHandler(MessageHandler handler) {
        if (messageDispatcher != null) {
            messageDispatcher.addMessageHandler(handler);
        }
    }

    public void addOnlineStatusHandler(OnlineStatusHandler handler) {
        if (messageDispatcher != null) {
            messageDispatcher.addOnlineStatusHandler(handler);
        }
    }

    public void addSysNotifyHandler(SysNotifyHandler handler) {
        if (messageDispatcher != null) {
            messageDispatcher.addSysNotifyHandler(handler);
        }
    }

    public void addTotalUnreadHandler(TotalUnreadHandler handler) {
        if (messageDispatcher != null) {
            messageDispatcher.addTotalUnreadHandler(handler);
        }
    }

    public void addTypingHandler(TypingHandler handler) {
        if (messageDispatcher != null) {
            messageDispatcher.addTypingHandler(handler);
        }
    }

    public void addVipInfoFetchListener(VipInfoFetchListener l) {
        if (messageDispatcher != null) {
            messageDispatcher.addVipInfoFetchListener(l);
        }
    }

    /**
     * A null set makes this true for any userId.
     */
    public boolean checkBlack(long userId) {
        return (blackSet == null) || blackSet.contains(userId);
    }

    /**
     * 检查长连接，保障IM连接稳定性
     */
    public void checkConnect() {
        // Once close() has cleared user and connectRequested, no reconnect follows close.
        if (CheckUtil.isNull(user)) {
            return;
        }
        // Checked in order: first an active session that reports itself disconnected. active
        // implies imClient was set by connectInternal().
        if (active && !imClient.isConnected()) {
            AppLog.i("client", "im 重连, 因为在网络重连或者Activity展示的时候发现连接已断开");
            imClient.reConnect();
        } else if (active && ((ImSession) imClient).lastPacketTime > 0
                && AppConfig.delegate.getCurrentTime() - ((ImSession) imClient).lastPacketTime >= AppConfig.heartbeatInterval * 6) {
            // An active, connected session whose last packet is at least six heartbeat intervals
            // old is treated as dead. With a heartbeatInterval of 30000, a lastPacketTime 180000
            // or more behind the current time forces a reconnect. lastPacketTime 0, meaning no
            // packet yet, skips this check. The cast relies on imClient coming from
            // ImSession.getInstance().
            imClient.reConnect();
        } else if (connectRequested && !active) {
            // A connection was requested but never became active, because the list was empty, the
            // fetch failed or no host was found. A new fetch starts only when none is in flight.
            if (!isFetchingServerList) {
                // 重新建立连接
                fetchServerListIp();
            }
        }
    }

    /**
     * Safe to call when not active: the session is closed only if one is running, but the user and
     * request state are always cleared.
     */
    public void close() {
        if (active) {
            imClient.close();
            active = false;
        }
        // Must run before user is cleared, because getUserId() reads user and would return 0
        // afterwards.
        UserStatusManager.getInstance().destroy(getUserId());
        user = null;
        connectRequested = false;
    }

    /**
     * A null user is reported to the listener and nothing else changes. A uid of 0 is only logged,
     * and the connect continues with it. The dispatcher is built around the session object, so
     * handler registration works from here on, even before the connection is up.
     */
    public synchronized void connect(IMUser user, ConnectListener connectListener, EventListener eventListener) {
        if (user == null) {
            if (connectListener != null) {
                connectListener.onConnectFailed("user is null or invalid(uid == 0)");
            }
            return;
        } else if (user.getUid() == 0) {
            AppLog.w("client", "user is invalid(uid == 0)");
        }
        this.user = user;

        AppLog.i("client", "当前用户 uid: " + this.user.getUid() + " type: " + this.user.getUserType());

        UserStatusManager.getInstance().get(this.user.getUid());

        imClient = ImSession.getInstance();
        messageDispatcher = EventDispatcherFactory.getInstance(imClient);
        this.connectListener = connectListener;
        this.eventListener = eventListener;
        fetchServerListIp();
        // Set after the fetch starts. On the developer-hosts path, connectInternal() may already
        // have made the session active by this point.
        connectRequested = true;
    }

    /**
     * Returns -1 when no dispatcher exists yet.
     */
    public long getCurrentChattingId() {
        if (messageDispatcher != null) {
            return messageDispatcher.getCurrentChattingId();
        } else {
            return -1;
        }
    }

    public GameBridge getGameBridge() {
        return gameBridge;
    }

    public IMEventDispatcher getMessageDispatcher() {
        return messageDispatcher;
    }

    /**
     * Falls back to the app delegate's user and stores it in the field, so later getUserId() calls
     * return its uid.
     */
    public IMUser getUser() {
        if (user == null) {
            user = AppConfig.delegate.getIMUser();
        }
        return user;
    }

    /**
     * Returns 0 for a missing user, the same uid connect() accepts with a warning.
     */
    public long getUserId() {
        if (user != null) {
            return user.getUid();
        }
        AppLog.w("client", "get uid from null user");
        return 0;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Answers only from userCache; a uid not cached yet is reported as not a robot.
     */
    public boolean isRobot(long uid) {
        IMUser user = userCache.get(uid);
        // user type 1 marks a robot account
        return (user != null) && (user.getUserType() == 1);
    }

    /**
     * A cache miss returns false at once. The real value comes later through notifyVipFetched(),
     * and only when a user is logged in. Each miss before the lookup finishes starts another
     * query.
     */
    public boolean isVipUser(long uid) {
        Boolean isVip = this.vipCache.get(uid);
        if (isVip != null) {
            return isVip;
        } else {
            if (user != null) {
                fetchFromDb(uid);
            }
            return false;
        }
    }


    /**
     * The query runs on the AsyncTask thread pool; onPostExecute runs on the main thread, where
     * the caches are written and listeners notified.
     */
    private void fetchFromDb(final long uid) {
        new AsyncTask<Void, IMUser, IMUser>() {

            @Override
            public IMUser doInBackground(Void... voids) {
                return UserRepository.getInstance().queryUser(uid);
            }

            @Override
            public void onPostExecute(IMUser user) {
                super.onPostExecute(user);
                if (user != null) {
                    vipCache.put(uid, user.isVip());
                    userCache.put(uid, user);
                    notifyVipFetched(uid, user.isVip());
                } else {
                    // An unknown user is cached as non-VIP, so later isVipUser() calls hit the
                    // cache instead of querying again.
                    vipCache.put(uid, false);
                    notifyVipFetched(uid, false);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Checks network and connection state instead of active. When offline it does nothing,
     * dispatches nothing and records no failure status.
     */
    public void reSendMessage(IMMessage message, IMUser toUser) {
        if (imClient.isNetworkAvailable() && imClient.isConnected()) {
            PbFrame.Frame frame = MessageFactory.createMsgFrame(user, message, toUser);
            imClient.sendMsg(frame, message.msgId);
        }
    }

    public void removeBlock(long userId) {
        BlackListDao.getInstance().delete(userId);
        if (blackSet != null) {
            blackSet.remove(userId);
        }
    }

    public void removeCommandHandler(CommandHandler handler) {
        if (messageDispatcher != null) {
            messageDispatcher.removeCommandHandler(handler);
        }
    }

    public void removeConversationHandler(ConversationHandler handler) {
        if (messageDispatcher != null) {
            messageDispatcher.removeConversationHandler(handler);
        }
    }

    public void removeEventHandler(EventHandler handler) {
        if (messageDispatcher != null) {
            messageDispatcher.removeEventHandler(handler);
        }
    }

    public void removeFaceDiscoverHandler(FaceDiscoverHandler handler) {
        if (messageDispatcher != null) {
            messageDispatcher.removeFaceDiscoverHandler(handler);
        }
    }

    public void removeHeartReportHandler(HeartReportHandler handler) {
        if (messageDispatcher != null) {
            messageDispatcher.removeHeartReportHandler(handler);
        }
    }

    public void removeIMDiamondMsgHandler(DiamondMessageListener listener) {
        if (messageDispatcher != null) {
            messageDispatcher.removeIMDiamondMsgHandler(listener);
        }
    }

    public void removeLiveVideoMsgHandler(LiveMessageHandler handler) {
        if (messageDispatcher != null) {
            messageDispatcher.removeLiveVideoMsgHandler(handler);
        }
    }

    public void removeMediaCallHandler(MediaCallHandler handler) {
        if (messageDispatcher != null) {
            messageDispatcher.removeMediaCallHandler(handler);
        }
    }

    public void removeMessageHandler(MessageHandler handler) {
        if (messageDispatcher != null) {
            messageDispatcher.removeMessageHandler(handler);
        }
    }

    public void removeOnlineStatusHandler(OnlineStatusHandler handler) {
        if (messageDispatcher != null) {
            messageDispatcher.removeOnlineStatusHandler(handler);
        }
    }

    public void removeSysNotifyHandler(SysNotifyHandler handler) {
        if (messageDispatcher != null) {
            messageDispatcher.removeSysNotifyHandler(handler);
        }
    }

    public void removeTotalUnreadHandler(TotalUnreadHandler handler) {
        if (messageDispatcher != null) {
            messageDispatcher.removeTotalUnreadHandler(handler);
        }
    }

    public void removeTypingHandler(TypingHandler handler) {
        if (messageDispatcher != null) {
            messageDispatcher.removeTypingHandler(handler);
        }
    }

    public void removeVipInfoFetchListener(VipInfoFetchListener l) {
        if (messageDispatcher != null) {
            messageDispatcher.removeVipInfoFetchListener(l);
        }
    }

    /**
     * Like the other send methods gated on active, the request is silently dropped when no session
     * is running.
     */
    public void sendAppForegroundChanged(boolean isForeground) {
        if (active) {
            imClient.sendMsg(MessageFactory.createAppForegroundMessage(isForeground), null);
        }
    }

    public void sendCommand(PbFrame.Frame frame, String packetId) {
        if (active) {
            imClient.sendMsg(frame, packetId);
        }
    }

    public void sendCommand(PbFrame.Frame frame, String packetId, boolean isForeground) {
        if (active) {
            imClient.sendMsg(frame, packetId, isForeground);
        }
    }

    public void sendFaceDiscoverRequest(long toUserId, String path, boolean update) {
        if (active) {
            imClient.sendMsg(MessageFactory.createFaceDiscover(
                    imClient.getUser().getUid(), toUserId, path, update), null);
        }
    }

    /**
     * addHistory false only dispatches the message locally, without sending a frame. addHistory
     * true sends the frame without a local dispatch.
     */
    public void sendFileMessage(IMMessage message, IMUser toUser, boolean addHistory) {
        if (active) {
            if (!addHistory) {
                ImClientManager.getInstance().getMessageDispatcher()
                        .dispatchSendingMessage(message, toUser);
            } else {
                PbFrame.Frame frame = MessageFactory.createMsgFrame(user, message, toUser);
                imClient.sendMsg(frame, message.msgId);
            }
        }
    }

    public void sendRequest(PbFrame.Frame frame, String packetId) {
        if (active) {
            imClient.sendMsg(frame, packetId, false);
        }
    }

    public void sendTyping(long toUserId) {
        if (active) {
            imClient.sendMsg(MessageFactory.createTypingReq(
                    imClient.getUser().getUid(), toUserId), null);
        }
    }

    public void setBlackSet(Set<Long> blackSet) {
        this.blackSet = blackSet;
    }

    public void setCurrentChattingId(long uid) {
        if (messageDispatcher != null) {
            messageDispatcher.setCurrentChattingId(uid);
        }
    }

    public void setGameBridge(GameBridge gameBridge) {
        this.gameBridge = gameBridge;
    }

    /**
     * Listeners hear only about a first value or a change. With true cached, setting true again
     * stores it but notifies no one.
     */
    public void setUserVip(long userId, boolean isVip) {
        Boolean cachedVip = this.vipCache.get(userId);
        this.vipCache.put(userId, isVip);
        if (cachedVip == null || isVip != cachedVip) {
            notifyVipFetched(userId, isVip);
        }
    }

    public void subCancelUserOnlineStatusRequest(Iterable<? extends Long> uids) {
        if (active) {
            imClient.sendMsg(MessageFactory.createCancelSubUserStatus(uids), null);
        }
    }

    public void subUserOnlineStatusRequest(Iterable<? extends Long> uids, PbOnlineStatus.SubOnlineStatusType statusType, int type) {
        if (active) {
            imClient.sendMsg(MessageFactory.createSubUserStatus(uids, statusType, type), null);
        }
    }

    public void updateAppStatus(IMSAppStatus status) {
        if (imClient != null) {
            imClient.setAppStatus(status);
        }
    }

    /**
     * Ignored when no session is active or the user is null, so the session and the field stay in
     * step.
     */
    public void updateUser(IMUser user) {
        if (active && CheckUtil.notNull(user)) {
            this.user = user;
            imClient.updateUser(user);
        }
    }

    /**
     * The user must be non-null, because its uid keys the cache; the VIP flag goes through
     * setUserVip(), so listeners hear only about a change.
     */
    public void updateUserCache(IMUser user, boolean shouldFetchVip) {
        userCache.put(user.getUid(), user);
        if (shouldFetchVip) {
            setUserVip(user.getUid(), user.isVip());
        }
    }

    /**
     * The local dispatch comes first, so the message appears before it is sent. When offline, it
     * is marked SEND_FAIL with a server id of -1. When online, its msgId becomes the packet id for
     * matching the reply.
     */
    public void sendMessage(IMMessage mIMMessage, IMUser toUser) {
        if (active) {
            ImClientManager.getInstance().getMessageDispatcher()
                    .dispatchSendingMessage(mIMMessage, toUser);
            if (!imClient.isNetworkAvailable() || !imClient.isConnected()) {
                imClient.getMessageDispatcher().dispatchMessageStatus(mIMMessage.msgId, -1L, ChatStatus.SEND_FAIL);
            } else {
                PbFrame.Frame frame = MessageFactory.createMsgFrame(user, mIMMessage, toUser);
                imClient.sendMsg(frame, mIMMessage.msgId);
            }
        }
    }

    //
    // Media
    //

    public void sendMediaMessage(IMMessage mediaMessage, IMUser toUser, IMMessage textMessage) {
        // The text message is what gets shown locally, while the media message is framed and sent,
        // and its msgId keys the failure status and the packet id.
        if (active) {
            ImClientManager.getInstance().getMessageDispatcher()
                    .dispatchSendingMessage(textMessage, toUser);
            if (!imClient.isNetworkAvailable() || !imClient.isConnected()) {
                imClient.getMessageDispatcher().dispatchMessageStatus(mediaMessage.msgId, -1L, ChatStatus.SEND_FAIL);
            } else {
                PbFrame.Frame frame = MessageFactory.createMsgFrame(user, mediaMessage, toUser);
                imClient.sendMsg(frame, mediaMessage.msgId);
            }
        }
    }
}
