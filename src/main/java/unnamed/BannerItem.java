package unnamed;

/**
 * One page of the VIP-benefit carousel: an icon, a title and a description.
 */
public class BannerItem {
    public int iconResId;
    public String title;
    public String description;

    public BannerItem(int iconResId, String title, String description) {
        this.iconResId = iconResId;
        this.title = title;
        this.description = description;
    }
}
