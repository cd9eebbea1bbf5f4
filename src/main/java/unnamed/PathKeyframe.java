package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.Keyframe;

/**
 * A position keyframe that moves along the curve from its start to its end point through its two
 * control points (Lottie's own PathKeyframe keeps getPath package-private).
 */
public class PathKeyframe extends Keyframe<PointF> {
    @Nullable
    private Path path;

    public PathKeyframe(Keyframe<PointF> keyframe) {
        super(null, keyframe.startValue, keyframe.endValue, keyframe.interpolator, keyframe.xInterpolator,
                keyframe.yInterpolator, keyframe.startFrame, keyframe.endFrame);
        pathCp1 = keyframe.pathCp1;
        pathCp2 = keyframe.pathCp2;
        // No path when the point does not move; the animation then stays on the start value.
        boolean still = startValue != null && endValue != null && startValue.equals(endValue.x, endValue.y);
        if (startValue != null && endValue != null && !still) {
            path = Utils.createPath(startValue, endValue, pathCp1, pathCp2);
        }
    }

    @Nullable
    public Path getPath() {
        return path;
    }
}
