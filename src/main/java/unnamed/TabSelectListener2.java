package unnamed;

/**
 * Gets the tab position on first selection and on reselection.
 */
public interface TabSelectListener2 {
    void onTabSelect(int position);
    void onTabReselect(int position);
}
