/*
 * Animates a point along each keyframe's path, taking the position at the fraction of the path
 * length that keyframe progress gives. A non-null result from a value callback replaces it, and a
 * keyframe without a path yields its start value.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class PathKeyframeAnimation extends BaseKeyframeAnimation<PointF> {
   /**
    * Reused for every result, so each getValue call overwrites the point it returned before;
    * callers that keep a point must copy it.
    */
   public final PointF tempPoint = new PointF();
   public final float[] pointValues = new float[2];
   public PathMeasure pathMeasure = new PathMeasure();
   public PathKeyframe currentKeyframe;

   public PathKeyframeAnimation(List<? extends Keyframe<PointF>> keyframes) {
      super(keyframes);
   }

   @Override
   public PointF getValue(Keyframe<PointF> keyframe, float keyframeProgress) {
      PathKeyframe pathKeyframe = (PathKeyframe)keyframe;
      Path path = pathKeyframe.getPath();
      if (path == null) {
         return keyframe.startValue;
      } else if (this.valueCallback != null) {
         PointF value = this.valueCallback.getValueInternal(pathKeyframe.startFrame, pathKeyframe.endFrame, pathKeyframe.startValue, pathKeyframe.endValue, this.getLinearProgress(), keyframeProgress, this.getProgress());
         if (value != null) {
            return value;
         } else {
            // The path is measured again only when the keyframe changes, not on every frame.
            if (this.currentKeyframe != pathKeyframe) {
               this.pathMeasure.setPath(path, false);
               this.currentKeyframe = pathKeyframe;
            }

            // A path 200 long at progress 0.25 yields the point 50 along it.
            this.pathMeasure.getPosTan(this.pathMeasure.getLength() * keyframeProgress, this.pointValues, null);
            this.tempPoint.set(this.pointValues[0], this.pointValues[1]);
            return this.tempPoint;
         }
      } else {
         if (this.currentKeyframe != pathKeyframe) {
            this.pathMeasure.setPath(path, false);
            this.currentKeyframe = pathKeyframe;
         }

         this.pathMeasure.getPosTan(this.pathMeasure.getLength() * keyframeProgress, this.pointValues, null);
         this.tempPoint.set(this.pointValues[0], this.pointValues[1]);
         return this.tempPoint;
      }
   }
}
