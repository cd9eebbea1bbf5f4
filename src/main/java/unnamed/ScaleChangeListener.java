package unnamed;

/**
 * Called with three float values whenever the scale changes.
 */
public interface ScaleChangeListener {
  void onScaleChange(float f, float f2, float f3);
}
