package unnamed;

/**
 * Whole-pixel sizes from dp and sp, rounded half up, through DeviceInfoUtils' conversions.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        return (int) (DeviceInfoUtils.dip2px(dp) + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (DeviceInfoUtils.sp2px(sp) + 0.5f);
    }
}
