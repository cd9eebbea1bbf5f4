package unnamed;

/**
 * What BillingManager tells its owner about the billing service: not ready, an error message, or a
 * purchase canceled.
 */
public interface BillingCallback {

    void onBillingNotReady();

    void onBillingError(String message);

    void onBillingCanceled();
}
