/*
 * Defines a small fixed set of scale modes, each pairing an index with primary and secondary
 * flags, and gathers them in allModes.
 */
package unnamed;

public class ScaleMode {

    public static final ScaleMode defaultMode = new ScaleMode(0, true, false);

    @Deprecated
    public static final ScaleMode legacyMode = new ScaleMode(1, true, true);

    public static final ScaleMode disabledMode = new ScaleMode(2, false, false);

    public static final ScaleMode primaryMode = new ScaleMode(3, true, false);

    public static final ScaleMode alternatePrimaryMode = new ScaleMode(4, true, false);

    //All the available modes
    public static final ScaleMode[] allModes = {defaultMode, legacyMode, disabledMode, primaryMode, alternatePrimaryMode};

    /**
     * Each built-in mode's index matches its position in allModes, 0 through 4, so
     * allModes[m.index] returns m for those five.
     */
    public final int index;
    /**
     * Of the built-in modes, only disabledMode has primary false and only legacyMode has secondary
     * true.
     */
    public final boolean primary, secondary;

    public ScaleMode(int index, boolean primary, boolean secondary) {
        this.index = index;
        this.primary = primary;
        this.secondary = secondary;
    }
}
