package unnamed;

import com.android.billingclient.api.BillingResult;

/**
 * Stand-in for the Play Billing library's failure report (a billing version newer than the served
 * 4.0.0 has it): why a call failed, which API it was, and the result it got.
 */
public final class BillingReporter {
    public final int reason;
    public final int api;
    public final BillingResult billingResult;

    private BillingReporter(int reason, int api, BillingResult billingResult) {
        this.reason = reason;
        this.api = api;
        this.billingResult = billingResult;
    }

    public static BillingReporter zza(int reason, int api, BillingResult billingResult) {
        return new BillingReporter(reason, api, billingResult);
    }
}
