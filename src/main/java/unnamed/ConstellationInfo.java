package unnamed;

/**
 * A zodiac sign as shown beside a birthday: its localized name and its icon.
 */
public class ConstellationInfo {

    private final String name;
    private final int icon;

    public ConstellationInfo(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
