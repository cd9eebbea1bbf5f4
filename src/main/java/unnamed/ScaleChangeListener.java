package unnamed;

/**
 * Called with three float values whenever the scale changes.
 */
public interface ScaleChangeListener {
  void onScaleChange(float scaleFactor, float focusX, float focusY);
}
