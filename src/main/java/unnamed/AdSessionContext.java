package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The partner and the verification scripts of an OMID session; each script gets its own injection
 * key.
 */
public class AdSessionContext {

    public final Partner partner;
    public final Map<String, InjectedResource> injectedResourcesMap = new HashMap<>();

    public AdSessionContext(Partner partner, List<InjectedResource> injectedResources) {
        this.partner = partner;
        for (InjectedResource resource : injectedResources) {
            injectedResourcesMap.put(UUID.randomUUID().toString(), resource);
        }
    }

    public Partner getPartner() {
        return partner;
    }

    public Map<String, InjectedResource> getInjectedResourcesMap() {
        return injectedResourcesMap;
    }
}
