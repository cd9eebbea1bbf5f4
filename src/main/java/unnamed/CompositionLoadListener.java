/*
 * Deprecated Lottie load listener whose composition argument may be null.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

@Deprecated
public interface CompositionLoadListener extends OnCompositionLoadedListener {
  void onCompositionLoaded(@Nullable LottieComposition composition);
}
