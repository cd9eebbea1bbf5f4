package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing library's results class under the short name of one library
 * build that no served billing version has: builds a BillingResult from a code and a message, and
 * j, the result of an internal error.
 */
public final class h {

    public static final BillingResult j = a(BillingClient.BillingResponseCode.ERROR,
            "An internal error occurred.");

    public static BillingResult a(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }
}
