package unnamed;

import com.airbnb.lottie.animation.keyframe.OpenKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/** Base of the app's single-value Lottie keyframe animations. */
public abstract class BaseKeyframeAnimation<K> extends OpenKeyframeAnimation<K> {
    public BaseKeyframeAnimation(List<? extends Keyframe<K>> keyframes) {
        super(keyframes);
    }
}
