package unnamed;

/**
 * One resource file named in the ads SDK's config.
 */
public class ResourceItem {
    public final String id;
    public final String url;
    public final String checksum;
    public final String remark;

    public ResourceItem(String id, String url, String checksum, String remark) {
        this.id = id;
        this.url = url;
        this.checksum = checksum;
        this.remark = remark;
    }
}
