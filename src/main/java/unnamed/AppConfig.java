package unnamed;

import android.text.TextUtils;

import com.android.im.model.IMUser;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.http.response.VipStatusResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.developer.IMDevConfig;

import java.util.Collections;
import java.util.List;

/**
 * The app's settings as the IM client reads them (AppConfig.delegate): the developer IM host, the
 * time, the signed-in user; and the heartbeat interval.
 */
public class AppConfig {
    /** Time between heartbeats, in ms; the connection counts as stale after six without an answer. */
    public static long heartbeatInterval = 30_000;

    public static final AppConfig delegate = new AppConfig();

    /** The developer host ("host:port") while IM developer mode is on, else null. */
    public List<String> getDeveloperHosts() {
        IMDevConfig config = LocalDataSourceImpl.getInstance().getIMDevConfig();
        if (config == null || !config.isEnable() || TextUtils.isEmpty(config.getHost())) {
            return null;
        }
        return Collections.singletonList(config.getHost());
    }

    public long getCurrentTime() {
        return ServerTimeProvider.get().getRealTime();
    }

    /** The signed-in user as the IM client knows it; null while signed out. */
    public IMUser getIMUser() {
        UserInfoEntity info = LocalDataSourceImpl.getInstance().getUserInfo();
        if (info == null) {
            return null;
        }
        IMUser user = new IMUser();
        user.setUid(info.getUid());
        user.setNickname(info.getNickname());
        return user;
    }

    /** Whether the signed-in user's VIP has not expired. */
    public boolean isVip() {
        VipStatusResponse vip = LocalDataSourceImpl.getInstance().getVipResult();
        return vip != null && vip.getExpireTime() > getCurrentTime();
    }

    /** Free message translations a day, from the user's config. */
    public int getTranslateMaxCount() {
        return LocalDataSourceImpl.getInstance().getUserConfig().getTranslateMaxCount();
    }

    /** Whether the user's chats are timed (burn after reading). */
    public boolean isTiming() {
        return LocalDataSourceImpl.getInstance().isTiming();
    }

    /** The language messages are translated into: the app's language tag. */
    public String getTranslateLanguage() {
        return java.util.Locale.getDefault().toLanguageTag();
    }
}
