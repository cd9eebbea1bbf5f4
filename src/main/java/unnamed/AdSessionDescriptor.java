package unnamed;

/**
 * What identifies an OMID ad session to the scripts: its session id.
 */
public class AdSessionDescriptor {

    public final String adSessionId;

    public AdSessionDescriptor(String adSessionId) {
        this.adSessionId = adSessionId;
    }
}
