/*
 * A billing client whose calls answer from one shared static PlayStore instead of a service: each
 * query reads that store's products, owned purchases or history, filtered by type, and posts the
 * answer to the main handler, so listeners run after the call returns. A client moves from
 * DISCONNECTED through CONNECTING to CONNECTED, or back to DISCONNECTED when setupResponseCode is
 * not OK, and endConnection closes it for good. The query, flow, acknowledge and consume calls
 * answer SERVICE_DISCONNECTED unless the client is connected. Purchases from launchBillingFlow or
 * addOwned enter both the owned map and the history; acknowledge rewrites an owned purchase, and
 * consume drops an owned in-app one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Play Billing client (the library's BillingClient under the app's name). The
 * Play Store's billing service is not on this host, so the store's side lives in {@link #playStore}:
 * the products on sale, what the user owns and the purchase history. It answers unpaid: a billing
 * flow ends as canceled by the user and nothing is owned, unless a test's own call sets a purchase
 * ({@link PlayStore#payNextFlow}, {@link PlayStore#addOwned}). The library's value classes
 * (BillingResult, SkuDetails, Purchase, ...) are the real ones; answers arrive on the main thread.
 */
public class PlayBillingClient {

    public static PlayStore playStore = new PlayStore();

    private static final int DISCONNECTED = 0, CONNECTING = 1, CONNECTED = 2, CLOSED = 3;

    private final PurchasesUpdateListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Once connected, the state changes only through endConnection, so a dropped connection is
     * never reported, whereas Play's service can disconnect on its own.
     */
    private int state = DISCONNECTED;

    private PlayBillingClient(PurchasesUpdateListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdateListener listener;
        private boolean pendingPurchases;

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        public Builder setListener(PurchasesUpdateListener listener) {
            this.listener = listener;
            return this;
        }

        public PlayBillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchases) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new PlayBillingClient(listener);
        }
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service is disconnected.");
    }

    public boolean isReady() {
        return state == CONNECTED;
    }

    public void startConnection(BillingSetupListener setupListener) {
        if (isReady()) {
            setupListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        } else if (state == CONNECTING) {
            setupListener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR,
                    "Client is already in the process of connecting to billing service."));
        } else if (state == CLOSED) {
            setupListener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR,
                    "Client was already closed and can't be reused."));
        } else {
            state = CONNECTING;
            int responseCode = playStore.setupResponseCode;
            mainHandler.post(() -> {
                state = responseCode == BillingResponseCode.OK ? CONNECTED : DISCONNECTED;
                setupListener.onBillingSetupFinished(result(responseCode, ""));
            });
        }
    }

    public void endConnection() {
        state = CLOSED;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!isReady()) {
            return disconnected();
        }
        // Only "subscriptions" can be reported as supported here; Play's client also knows other
        // feature names, which here all answer FEATURE_NOT_SUPPORTED.
        boolean supported = "subscriptions".equals(feature) && playStore.subscriptionsSupported;
        return result(supported ? BillingResponseCode.OK : BillingResponseCode.FEATURE_NOT_SUPPORTED, "");
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsListener skuDetailsListener) {
        if (!isReady()) {
            mainHandler.post(() -> skuDetailsListener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            SkuDetails product = playStore.products.get(sku);
            if (product != null && product.getType().equals(params.getSkuType())) {
                found.add(product);
            }
        }
        mainHandler.post(() -> skuDetailsListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchasesAsync(String skuType, PurchasesQueryListener purchasesListener) {
        if (!isReady()) {
            mainHandler.post(() -> purchasesListener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : playStore.owned.values()) {
            if (skuType.equals(playStore.typeOf(purchase.getSkus().get(0)))) {
                found.add(purchase);
            }
        }
        mainHandler.post(() -> purchasesListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryListener historyListener) {
        if (!isReady()) {
            mainHandler.post(() -> historyListener.onPurchaseHistoryResponse(disconnected(), null));
            return;
        }
        List<PurchaseHistoryRecord> found = new ArrayList<>();
        for (PurchaseHistoryRecord record : playStore.history) {
            if (skuType.equals(playStore.typeOf(record.getSkus().get(0)))) {
                found.add(record);
            }
        }
        mainHandler.post(() -> historyListener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), found));
    }

    /**
     * Shows the Play purchase sheet for the one product of the params: the user pays only when the
     * store was told to take the next payment, else the sheet is closed unpaid (USER_CANCELED).
     * The purchase or the error goes to the purchases-updated listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult launch;
        if (!isReady()) {
            launch = disconnected();
        } else {
            SkuDetails product = playStore.products.get(params.zzj().get(0).getSku());
            if (product == null) {
                launch = result(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not available for purchase.");
            } else if ("inapp".equals(product.getType()) && playStore.owns(product.getSku())) {
                launch = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
            } else {
                // A pending purchase (state 4) stays pending: nothing here later moves it to
                // purchased, whereas Play reports a completed pending payment through the
                // purchases-updated listener.
                int purchaseState = playStore.nextFlowState;
                playStore.nextFlowState = -1;
                mainHandler.post(() -> {
                    if (purchaseState < 0) {
                        listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled."), null);
                    } else {
                        List<Purchase> purchases = new ArrayList<>();
                        purchases.add(playStore.buy(product, purchaseState));
                        listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases);
                    }
                });
                return result(BillingResponseCode.OK, "");
            }
        }
        BillingResult failed = launch;
        mainHandler.post(() -> listener.onPurchasesUpdated(failed, null));
        return launch;
    }

    public void acknowledgePurchase(AcknowledgeParams params, AcknowledgePurchaseResponseListener ackListener) {
        if (!isReady()) {
            mainHandler.post(() -> ackListener.onAcknowledgePurchaseResponse(disconnected()));
            return;
        }
        boolean owned = playStore.acknowledge(params.getPurchaseToken());
        mainHandler.post(() -> ackListener.onAcknowledgePurchaseResponse(owned
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.")));
    }

    public void consumeAsync(ConsumePurchaseParams params, ConsumeListener consumeListener) {
        String token = params.getPurchaseToken();
        if (!isReady()) {
            mainHandler.post(() -> consumeListener.onConsumeResponse(disconnected(), token));
            return;
        }
        boolean owned = playStore.consume(token);
        mainHandler.post(() -> consumeListener.onConsumeResponse(owned
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user."), token));
    }

    /** The Play Store's side: products on sale, owned purchases, purchase history. */
    public static final class PlayStore {
        /** What startConnection answers: OK, or e.g. BILLING_UNAVAILABLE where Play is missing. */
        public int setupResponseCode = BillingResponseCode.OK;
        public boolean subscriptionsSupported = true;
        private final Map<String, SkuDetails> products = new LinkedHashMap<>();
        private final Map<String, Purchase> owned = new LinkedHashMap<>();
        private final List<PurchaseHistoryRecord> history = new ArrayList<>();
        /** Purchase state of the next flow's purchase (0 purchased, 4 pending); -1: the user cancels. */
        private int nextFlowState = -1;
        private int orders;

        /** Puts a product on sale; type is "inapp" or "subs". */
        public SkuDetails addProduct(String sku, String type, String price) {
            try {
                SkuDetails product = new SkuDetails(new JSONObject().put("productId", sku).put("type", type)
                        .put("price", price).put("title", sku).toString());
                products.put(sku, product);
                return product;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The user pays in the next billing flow; pending: the payment is still pending. */
        public void payNextFlow(boolean pending) {
            nextFlowState = pending ? 4 : 0;
        }

        /** The user already bought a product on sale (and it is neither consumed nor acknowledged). */
        public Purchase addOwned(String sku) {
            return buy(products.get(sku), 0);
        }

        public List<Purchase> owned() {
            return new ArrayList<>(owned.values());
        }

        /** What the app's server learns from Play about a purchase token: the product sold under it, or null. */
        public String productOf(String purchaseToken) {
            for (PurchaseHistoryRecord record : history) {
                if (record.getPurchaseToken().equals(purchaseToken)) {
                    return record.getSkus().get(0);
                }
            }
            return null;
        }

        String typeOf(String sku) {
            SkuDetails product = products.get(sku);
            return product == null ? "" : product.getType();
        }

        boolean owns(String sku) {
            for (Purchase purchase : owned.values()) {
                if (purchase.getSkus().contains(sku)) {
                    return true;
                }
            }
            return false;
        }

        Purchase buy(SkuDetails product, int purchaseState) {
            try {
                orders++;
                String token = UUID.randomUUID().toString();
                long time = System.currentTimeMillis();
                JSONObject json = new JSONObject().put("orderId", "GPA.0000-" + orders)
                        .put("productId", product.getSku()).put("purchaseTime", time)
                        .put("purchaseState", purchaseState).put("purchaseToken", token).put("quantity", 1)
                        .put("acknowledged", false).put("autoRenewing", "subs".equals(product.getType()));
                // The signature is empty, whereas Play signs each purchase's JSON, so a check of
                // the signature against the app's key would not match.
                Purchase purchase = new Purchase(json.toString(), "");
                owned.put(token, purchase);
                history.add(new PurchaseHistoryRecord(new JSONObject().put("productId", product.getSku())
                        .put("purchaseTime", time).put("purchaseToken", token).put("quantity", 1).toString(), ""));
                return purchase;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        boolean acknowledge(String token) {
            Purchase purchase = owned.get(token);
            if (purchase == null) {
                return false;
            }
            try {
                owned.put(token, new Purchase(new JSONObject(purchase.getOriginalJson())
                        .put("acknowledged", true).toString(), purchase.getSignature()));
                return true;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        boolean consume(String token) {
            Purchase purchase = owned.get(token);
            if (purchase == null || !"inapp".equals(typeOf(purchase.getSkus().get(0)))) {
                return false;
            }
            owned.remove(token);
            return true;
        }
    }
}
