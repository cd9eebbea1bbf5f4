package unnamed;

import android.graphics.RectF;

/** Interface for listening to view matrix changes. */
public interface MatrixChangeListener {

  /**
   * mappedBounds holds the bounds after the changed matrix has been applied.
   */
  void onMatrixChanged(RectF mappedBounds);
}
