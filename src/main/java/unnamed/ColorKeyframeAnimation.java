package unnamed;

import java.util.List;

public class ColorKeyframeAnimation extends BaseKeyframeAnimation<ColorGradient> {

  public final ColorGradient reusableValue;

  public ColorKeyframeAnimation(List<Keyframe<ColorGradient>> keyframes) {
    super(keyframes);
    // The gradient size comes from the first keyframe's start value, or 0 if it is null.
    int numColors = keyframes.get(0).b != null ? keyframes.get(0).b.getSize() : 0;
    reusableValue = new ColorGradient(new float[numColors], new int[numColors]);
  }

  @Override
  public ColorGradient getValue(Keyframe<ColorGradient> keyframe, float keyframeProgress) {
    // The same instance is overwritten on every call. Callers must copy it to keep a value.
    reusableValue.lerp(keyframe.b, keyframe.c, keyframeProgress);
    return reusableValue;
  }
}
