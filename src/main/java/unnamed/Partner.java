package unnamed;

public class Partner {
    public final String name;
    public final String version;

    /**
     * Private, so createPartner is the only way to build an instance.
     */
    private Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }

    /**
     * Creates a {@link Partner}.
     *
     * @param name    Name of the partner
     * @param version Version of the partner
     * @return {@link Partner} instance
     */
    public static Partner createPartner(final String name, final String version) {

        // Both name and version must be non-empty, so every Partner carries both.
        TextChecks.requireNotEmpty(name, "Name is null or empty");
        TextChecks.requireNotEmpty(version, "Version is null or empty");

        return new Partner(name, version);
    }

    /**
     * Returns the name of the partner.
     *
     * @return Name.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the version of the partner.
     *
     * @return Version.
     */
    public String getVersion() {
        return version;
    }
}
