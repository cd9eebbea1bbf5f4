package unnamed;

import com.android.billingclient.api.PurchaseHistoryResponseListener;

/**
 * Play Billing's PurchaseHistoryResponseListener under the app's name: the answer to queryPurchaseHistoryAsync.
 */
public interface PurchaseHistoryListener extends PurchaseHistoryResponseListener {
}
