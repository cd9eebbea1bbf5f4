/*
 * Parses the JSON text once in the constructor and keeps the raw text, the parsed object and its
 * countryCode. Malformed JSON throws JSONException, and a missing countryCode gives an empty
 * string.
 */
package unnamed;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public final class CountryInfo {

    public final String json;
    public final JSONObject jsonObject;

    public final String countryCode;

    public CountryInfo(String json) throws JSONException {
        this.json = json;
        jsonObject = new JSONObject(json);
        countryCode = jsonObject.optString("countryCode");
    }

    @NonNull
    public String getCountryCode() {
        return countryCode;
    }
}
