/*
 * Copies a payment's level and points from the protobuf Lvpt into a plain object, built through
 * parseFromPb.
 */
package unnamed;

import com.cloud.im.proto.PbPayment;

/**
 * A level-points change a payment brought.
 */
public class LvptInfo {
    public int level;
    public long points;

    public static LvptInfo parseFromPb(PbPayment.Lvpt lvpt) {
        LvptInfo info = new LvptInfo();
        info.level = lvpt.getLevel();
        info.points = lvpt.getPoints();
        return info;
    }
}
