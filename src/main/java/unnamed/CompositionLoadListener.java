package unnamed;

import androidx.annotation.Nullable;

@Deprecated
public interface CompositionLoadListener {
  /**
   * composition may be null, so implementations must handle a null argument.
   */
  void onCompositionLoaded(@Nullable LottieComposition composition);
}
