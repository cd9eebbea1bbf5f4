package unnamed;

import com.airbnb.lottie.animation.keyframe.TextKeyframeAnimation;
import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.model.animatable.AnimatableTextFrame;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class DocumentDataAnimationSource extends AnimatableTextFrame {

    public DocumentDataAnimationSource(List<Keyframe<DocumentData>> keyframes) {
        super(keyframes);
    }

    /**
     * Each call returns a new text animation over the same keyframes, with no value conversion.
     */
    @Override
    public TextKeyframeAnimation createAnimation() {
        return new TextKeyframeAnimation(getKeyframes());
    }
}
