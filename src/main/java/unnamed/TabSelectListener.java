package unnamed;

/**
 * Callbacks carrying a tab position, one for selection and one for reselection.
 */
public interface TabSelectListener {
    void onTabSelect(int position);
    void onTabReselect(int position);
}
