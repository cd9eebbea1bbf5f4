package unnamed;

/**
 * A callback to be invoked when the scale factor changes.
 */
public interface OnScaleChangeListener {

    /**
     * A callback to be invoked when the scale factor changes.
     *
     * @param scaleFactor the scale factor
     * @param focusX      the x coordinate of the focus point
     * @param focusY      the y coordinate of the focus point
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
