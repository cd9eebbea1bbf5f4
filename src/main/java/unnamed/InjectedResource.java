/*
 * Immutable holder for one verification script: a vendor key, the script URL and its parameter
 * string. toJsonObject turns these into the three-field JSON object handed on with the session.
 */
package unnamed;

import java.net.URL;

import org.json.JSONObject;

/**
 * A verification script that OMID injects into the session's WebView, with its vendor key and
 * parameters.
 */
public class InjectedResource {

    public final String vendorKey;
    public final URL resourceUrl;
    public final String verificationParameters;

    public InjectedResource(String vendorKey, URL resourceUrl, String verificationParameters) {
        this.vendorKey = vendorKey;
        this.resourceUrl = resourceUrl;
        this.verificationParameters = verificationParameters;
    }

    public URL getResourceUrl() {
        return resourceUrl;
    }

    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        OmidJsonUtils.put(object, "vendorKey", vendorKey);
        // The URL goes out as its external string form. A null resourceUrl throws here, while a
        // null key or parameters go through OmidJsonUtils as they are.
        OmidJsonUtils.put(object, "resourceUrl", resourceUrl.toExternalForm());
        OmidJsonUtils.put(object, "verificationParameters", verificationParameters);
        return object;
    }
}
