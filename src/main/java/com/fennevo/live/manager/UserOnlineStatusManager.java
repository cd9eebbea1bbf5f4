package com.fennevo.live.manager;

import com.cloud.im.proto.PbOnlineStatus;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import unnamed.ImClientManager;

/**
 * The users whose status each scene (a screen) follows. The IM server is asked to push a user's
 * online status (or live status) when a scene subscribes, and to stop when no scene follows the
 * user any more; the statuses arrive at ImClientManager's online-status handlers.
 */
public class UserOnlineStatusManager {

    private static final UserOnlineStatusManager instance = new UserOnlineStatusManager();
    private final Map<Object, Set<Long>> scenes = new HashMap<>();

    public static UserOnlineStatusManager get() {
        return instance;
    }

    /** online: the online status (else the live status). */
    public synchronized void subscribe(long uid, Object scene, boolean online) {
        scenes.computeIfAbsent(scene, k -> new HashSet<>()).add(uid);
        ImClientManager.getInstance().subUserOnlineStatusRequest(Collections.singletonList(uid),
                online ? PbOnlineStatus.SubOnlineStatusType.SUB_ONLINE : PbOnlineStatus.SubOnlineStatusType.SUB_LIVE, 0);
    }

    public synchronized void unSubscribeByScene(Object scene) {
        Set<Long> uids = scenes.remove(scene);
        if (uids == null) {
            return;
        }
        for (Set<Long> followed : scenes.values()) {
            uids.removeAll(followed);
        }
        if (!uids.isEmpty()) {
            ImClientManager.getInstance().subCancelUserOnlineStatusRequest(uids);
        }
    }
}
