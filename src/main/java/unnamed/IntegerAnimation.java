package unnamed;

import java.util.List;

public class IntegerAnimation extends AnimatableValueBase<Integer, Integer> {

    public IntegerAnimation() {
        super(100);
    }

    public IntegerAnimation(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation2<Integer, Integer> createAnimation() {
        // Each call builds a new IntegerValueAnimation from this value's keyframes.
        return new IntegerValueAnimation(this.keyframes);
    }
}
