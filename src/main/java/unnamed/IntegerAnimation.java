/*
 * Wraps integer keyframes as an animatable Lottie value and builds an IntegerKeyframeAnimation
 * over them; each createAnimation call returns a new animation.
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.IntegerKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.value.Keyframe;

import java.util.Collections;
import java.util.List;

public class IntegerAnimation extends AnimatableIntegerValue {

    public IntegerAnimation() {
        // The default is one static keyframe holding 100, so the value stays 100 throughout.
        super(Collections.singletonList(new Keyframe<>(100)));
    }

    public IntegerAnimation(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<Integer, Integer> createAnimation() {
        return new IntegerKeyframeAnimation(getKeyframes());
    }
}
