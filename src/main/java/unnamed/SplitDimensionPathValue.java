package unnamed;

import android.graphics.PointF;

import java.util.List;

/**
 * x and y animate independently, so there is no combined keyframe list, and getKeyframes always
 * throws.
 */
public class SplitDimensionPathValue implements AnimatableSource<PointF, PointF> {
    public final AnimatableFloatSource xAnimatable;
    public final AnimatableFloatSource yAnimatable;

    public SplitDimensionPathValue(AnimatableFloatSource xAnimatable, AnimatableFloatSource yAnimatable) {
        this.xAnimatable = xAnimatable;
        this.yAnimatable = yAnimatable;
    }
    @Override
    public KeyframeAnimationBase<PointF, PointF> createAnimation() {
        return new SplitDimensionPathAnimation(xAnimatable.createAnimation(), yAnimatable.createAnimation());
    }

    @Override
    public List<AnimationKeyframe<PointF>> getKeyframes() {
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    /**
     * Static only when both axes are static.
     */
    @Override
    public boolean isStatic() {
        return xAnimatable.isStatic() && yAnimatable.isStatic();
    }
}
