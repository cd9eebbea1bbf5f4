/*
 * Callback told whether the navigation bar is now shown.
 */
package unnamed;

public interface NavigationBarChangeListener {
    void onNavigationBarChange(boolean shown);
}
