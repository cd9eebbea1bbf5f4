package unnamed;

import com.fennevo.live.data.source.local.LocalDataSourceImpl;

/**
 * The signed-in VIP's settings.
 */
public class VipUtils {

    /** Whether the VIP translates messages without the count limit. */
    public static boolean isVipTranslationSwitchOn() {
        return LocalDataSourceImpl.getInstance().isVipTranslationSwitchOn();
    }
}
