package unnamed;

import com.android.billingclient.api.PurchasesUpdatedListener;

/**
 * Play Billing's PurchasesUpdatedListener under the app's name: purchase updates from a billing flow.
 */
public interface PurchasesUpdateListener extends PurchasesUpdatedListener {
}
