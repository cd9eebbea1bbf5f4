/*
 * Parses a JSON string once in the constructor and keeps only its externalTransactionToken field.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

import org.json.JSONException;
import org.json.JSONObject;

@KeepForSdk
public final class ExternalTransactionHolder {
   public final String externalTransactionToken;

   public ExternalTransactionHolder(String json) throws JSONException {
      // org.json's optString gives an empty string, not null, when the key is absent; malformed
      // JSON throws JSONException out of the constructor.
      this.externalTransactionToken = (new JSONObject(json)).optString("externalTransactionToken");
   }

   @NonNull
   public String getExternalTransactionToken() {
      return this.externalTransactionToken;
   }
}
