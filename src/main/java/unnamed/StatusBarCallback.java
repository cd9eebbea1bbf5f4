package unnamed;

/**
 * Told, after the window flags are set, whether the screen has a notch and its height in pixels,
 * so a screen can pad its content.
 */
public interface StatusBarCallback {

    void onNotchChecked(boolean hasNotch, int notchHeight);
}
