package unnamed;

import com.android.billingclient.api.BillingResult;

/**
 * Stand-in for the Play Billing library's listener of an alternative-billing-only availability
 * check (a billing version newer than the served 4.0.0 has it): gets the check's result.
 */
public interface BillingListener {

    void onAlternativeBillingOnlyAvailabilityResponse(BillingResult billingResult);
}
