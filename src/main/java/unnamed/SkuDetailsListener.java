package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

@Deprecated
public interface SkuDetailsListener {

    /**
     * Receives the billing result together with the SKU list, which may be null.
     */
    void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list);
}
