/*
 * Builds a new ResourceManager from the given handler, context, ratio calculator and listener on
 * every call; nothing is cached.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * 创建 ResourceManager 的工厂
 */
public class ManagerFactory {

    public ResourceManager create(Handler handler, final Context  context, final SizeRatioCalculator sizeRatioCalculator, final ResourceListener listener) {
        return new ResourceManager(handler, context, sizeRatioCalculator, listener);
    }
}
