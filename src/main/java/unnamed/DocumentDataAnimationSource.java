package unnamed;

import com.airbnb.lottie.model.DocumentData;

import java.util.List;

public class DocumentDataAnimationSource extends BaseAnimatableValue<DocumentData, DocumentData> {

    public DocumentDataAnimationSource(List<Keyframe<DocumentData>> keyframes) {
        super(keyframes);
    }

    /**
     * Each call returns a new text animation over the same keyframes, with no value conversion.
     */
    @Override
    public TextKeyframeAnimation createAnimation() {
        return new TextKeyframeAnimation(keyframes);
    }
}
