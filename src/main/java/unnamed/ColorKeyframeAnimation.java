/*
 * Interpolates gradient colors between keyframes into one preallocated GradientColor that every
 * call reuses.
 */
package unnamed;

import com.airbnb.lottie.model.content.GradientColor;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class ColorKeyframeAnimation extends BaseKeyframeAnimation<GradientColor> {

  public final GradientColor reusableValue;

  public ColorKeyframeAnimation(List<Keyframe<GradientColor>> keyframes) {
    super(keyframes);
    // The color count comes from the first keyframe's start value, or 0 if that is null; an empty
    // keyframe list throws here.
    int numColors = keyframes.get(0).startValue != null ? keyframes.get(0).startValue.getSize() : 0;
    reusableValue = new GradientColor(new float[numColors], new int[numColors]);
  }

  @Override
  public GradientColor getValue(Keyframe<GradientColor> keyframe, float keyframeProgress) {
    // The next call overwrites this same object, so a caller that keeps the value must copy it.
    reusableValue.lerp(keyframe.startValue, keyframe.endValue, keyframeProgress);
    return reusableValue;
  }
}
