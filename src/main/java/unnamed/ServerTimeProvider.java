package unnamed;

import com.common.architecture.http.base.BaseResponse;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.developer.IMDevConfig;

/**
 * The time the app reckons in, in ms since the epoch: the device clock moved by the offset to the
 * server's clock that the last refresh measured, or the device clock alone while the developer
 * setting "use local time" is on.
 */
public class ServerTimeProvider {

    private static final ServerTimeProvider instance = new ServerTimeProvider();

    private volatile long offset;

    public static ServerTimeProvider get() {
        return instance;
    }

    public long getRealTime() {
        return System.currentTimeMillis() + offset;
    }

    /** Measures the offset against the server's clock again; a failed request keeps the old one. */
    public void freshTime() {
        IMDevConfig config = LocalDataSourceImpl.getInstance().getIMDevConfig();
        if (config.isUseLocaleTime()) {
            offset = 0;
            return;
        }
        long sent = System.currentTimeMillis();
        ApiClient.getService().getServerTime().enqueue(new ResponseCallback<BaseResponse<Long>>() {
            @Override
            public void onSuccess(HttpCall<BaseResponse<Long>> call, BaseResponse<Long> data) {
                if (data.isSuccess() && data.getData() != null) {
                    long now = System.currentTimeMillis();
                    offset = data.getData() - (sent + now) / 2;
                }
            }
        });
    }
}
