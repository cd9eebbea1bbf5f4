package unnamed;

import com.android.billingclient.api.PurchasesResponseListener;

/**
 * Play Billing's PurchasesResponseListener under the app's name: the answer to queryPurchasesAsync.
 */
public interface PurchasesQueryListener extends PurchasesResponseListener {
}
