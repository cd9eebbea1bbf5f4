/*
 * Handles the reply to an alternative-billing-only availability check. The Bundle result is turned
 * into a BillingResult, failures are logged under the stored request id, and the listener is
 * called exactly once per reply with whatever result was built.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzm;

public final class AlternativeBillingCallback extends zzm {
    public final BillingListener listener;
    public final BillingLogger logger;
    public final int requestId;

    public AlternativeBillingCallback(
            BillingListener listener,
            BillingLogger logger,
            int requestId,
            BillingRequestContext requestContext) {
        this.listener = listener;
        this.logger = logger;
        this.requestId = requestId;
    }

    @Override
    public final void zza(Bundle result) throws RemoteException {
        // A missing Bundle is treated as an error: a preset result is both reported and delivered,
        // and the early return skips parsing.
        if (result == null) {
            logger.zzb(
                    BillingReporter.zza(
                            67, 14,
                            com.android.billingclient.api.h.j
                    ), requestId);
            listener.onAlternativeBillingOnlyAvailabilityResponse(com.android.billingclient.api.h.j);
            return;
        }
        int responseCode = zzb.zzb(result, "BillingClient");
        BillingResult billingResult = com.android.billingclient.api.h.a(responseCode, zzb.zzg(result, "BillingClient"));
        // Any non-zero code counts as failure and is logged, but the listener below still receives
        // the result, so callers must check the code themselves.
        if (responseCode != 0) {
            zzb.zzk(
                    "BillingClient",
                    "isAlternativeBillingOnlyAvailableAsync() failed. Response code: " + responseCode);
            logger.zzb(
                    BillingReporter.zza(
                            23, 14,
                            billingResult
                    ), requestId);
        }
        listener.onAlternativeBillingOnlyAvailabilityResponse(billingResult);
    }
}
