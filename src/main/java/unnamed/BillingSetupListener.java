package unnamed;

import com.android.billingclient.api.BillingClientStateListener;

/**
 * Play Billing's BillingClientStateListener under the app's name: the answer to startConnection and a lost connection.
 */
public interface BillingSetupListener extends BillingClientStateListener {
}
