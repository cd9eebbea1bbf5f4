/*
 * Builds a VolumeObserver, passing the handler, context, config and listener through unchanged.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * 工厂类
 */
public class SdkFactory {
    /**
     * 创建 {@link VolumeObserver}
     */
    public VolumeObserver create(Handler handler, Context context, SdkConfig config, SdkListener listener) {
        return new VolumeObserver(handler, context, config, listener);
    }
}
