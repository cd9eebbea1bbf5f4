package unnamed;

import com.android.billingclient.api.ConsumeResponseListener;

/**
 * Play Billing's ConsumeResponseListener under the app's name: the answer to consumeAsync.
 */
public interface ConsumeListener extends ConsumeResponseListener {
}
