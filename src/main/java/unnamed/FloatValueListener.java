/*
 * Callback receiving the new float each time a value changes.
 */
package unnamed;

public interface FloatValueListener {
    void onValueChanged(float value);
}
