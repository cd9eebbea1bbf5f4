/*
 * Holds the handler, context, size-ratio calculator and listener given at construction as public
 * final fields, which never change afterwards.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * 资源管理器：持有创建时给的 handler、context、尺寸比例计算器和监听器
 */
public class ResourceManager {

    public final Handler handler;
    public final Context context;
    public final SizeRatioCalculator sizeRatioCalculator;
    public final ResourceListener listener;

    public ResourceManager(Handler handler, Context context, SizeRatioCalculator sizeRatioCalculator, ResourceListener listener) {
        this.handler = handler;
        this.context = context;
        this.sizeRatioCalculator = sizeRatioCalculator;
        this.listener = listener;
    }
}
