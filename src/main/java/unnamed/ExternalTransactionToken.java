/*
 * Parses a JSON string and keeps only its "externalTransactionToken" field. Malformed JSON makes
 * the constructor throw JSONException, and a missing field gives an empty value rather than null.
 */
package unnamed;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExternalTransactionToken {
    public final String externalTransactionToken;

    public ExternalTransactionToken(String externalTransactionToken) throws JSONException {
        JSONObject serializedExternalTransactionToken = new JSONObject(externalTransactionToken);
        this.externalTransactionToken = serializedExternalTransactionToken
                .optString("externalTransactionToken");
    }

    /**
     * @return The externalTransactionToken of this ExternalTransactionToken object
     */
    @NonNull
    public String getExternalTransactionToken() {
        return externalTransactionToken;
    }
}
