/*
 * Wraps the Play Billing client to load product details and purchases and to finish purchases for
 * the app. Creating the manager connects at once, and a successful setup runs
 * querySkuDetailsAndPurchases. That step chains a details query for subscriptions and then
 * one-time products, and two parallel purchase chains (owned purchases and purchase history). The
 * client's callbacks feed processPurchases, which persists purchased items, reports pending ones,
 * then consumes or acknowledges them by SKU prefix. Results go out through two listeners: a
 * constructor-supplied BillingCallback for connection and error states, and an optional
 * BillingListener for per-purchase outcomes. Every client call goes through executeServiceRequest,
 * which connects first when the client is not ready.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.safedk.android.utils.Logger;
import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.ProductChannels;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.pay.google.room.database.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers itself as the client's purchase-update listener, so purchases finished in the billing
 * flow arrive in onPurchasesUpdated.
 */
public class BillingManager implements PurchasesUpdateListener {

    public static final String TAG = "uk";
    public PlayBillingClient billingClient;
    /**
     * Collects every PURCHASED purchase handled since the last querySkuDetailsAndPurchases. It is
     * only cleared there, so each processPurchases call persists everything gathered so far, not
     * just its own input.
     */
    public final List<Purchase> pendingPurchases = new ArrayList<>();
    /**
     * Created on the first consume request. Tokens are never removed in this class, so a token is
     * sent for consumption at most once per manager, even if that consume failed.
     */
    public Set<String> pendingConsumeTokens;
    /**
     * Shared cache of details keyed by SKU id, filled by every successful details query of any
     * type; a later result for the same SKU replaces the earlier one.
     */
    public final HashMap<String, SkuDetails> skuDetailsMap = new HashMap<>();
    public Context context;
    /**
     * Replaced wholesale by each successful subscription purchase query and returned as the same
     * live list by getMyPurchasesSubsList.
     */
    public final List<Purchase> subsPurchases=new ArrayList<>()  ;
    public BillingCallback billingCallback;
    public BillingListener billingListener;

    public long reconnectDelayMs = 2_000;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The listener is attached before the client is built, and the connection starts inside the
     * constructor, so callbacks can reach this object before the caller has set a BillingListener.
     */
    public BillingManager(@NonNull Context context, @NonNull BillingCallback billingCallback) {
        this.context = context;
        this.billingCallback = billingCallback;
        LogUtil.i(TAG, "Creating Billing client.");
        billingClient = PlayBillingClient
                .newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        connectToPlayBillingService();

    }

    /**
     * Does nothing when the client is already connected, so the initial inventory query runs only
     * on the setup that actually opens a connection. logErrorType also calls this on response code
     * -1 to reconnect and reload.
     */
    public void connectToPlayBillingService() {
        LogUtil.i(TAG, "connectToPlayBillingService");
        if (!billingClient.isReady()) {
            startServiceConnection(() -> {
                LogUtil.i(TAG, "Setup successful. Querying inventory.");
                querySkuDetailsAndPurchases();
            });
        }
    }

    public void destroy() {
        LogUtil.i(TAG, "Destroying the manager. BillingClient can only be used once");
        if (billingClient != null) {
            if (billingClient.isReady()) {
                billingClient.endConnection();
            }
        }
    }

    /**
     * Maps a product group to store SKU ids. "inapp", "subs" and "SkuType.SPE" read gold, VIP and
     * discount products from local data; any other type gives an empty list. Only channel 0
     * entries whose platform id starts with "gem" or "vip" are kept, in order and with duplicates.
     * Example: channel 0 "gem_100" is added, channel 1 "gem_100" and channel 0 "coin_5" are
     * skipped.
     */
    public List<String> getSkuList(String type) {
        List<String> skuList = new ArrayList<>();
        List<ShopProductInfo> shopProductInfos = new ArrayList<>();
        if (type.equals("inapp")) {
            shopProductInfos.addAll(LocalDataSourceImpl.getInstance().getGoldHttpResponse());
        } else if (type.equals("subs")) {
            shopProductInfos.addAll(LocalDataSourceImpl.getInstance().getVipHttpResponse());
        } else if (type.equals("SkuType.SPE")) {
            shopProductInfos.addAll(LocalDataSourceImpl.getInstance().getDiscountHttpResponse());
        }


        if (shopProductInfos.size() > 0) {
            for (ShopProductInfo shopProductInfo : shopProductInfos) {
                List<ProductChannels> productChannels = shopProductInfo.getProductChannels();
                for (ProductChannels channels : productChannels) {
                    if (channels.getChannel() == 0) {
                        if (channels.getPlatformProductId().startsWith("gem") || channels.getPlatformProductId().startsWith("vip")) {
                            skuList.add(channels.getPlatformProductId());
                        }
                    }
                }
            }
        }

        return skuList;
    }

    /**
     * Clearing first restarts the set of purchased items that processPurchases will persist during
     * this refresh.
     */
    public void querySkuDetailsAndPurchases() {
        pendingPurchases.clear();
        querySkuDetails();
        queryPurchasesAsync();
    }

    /**
     * Same behaviour as querySkuDetailsAndPurchases, under a second public name.
     */
    public void querySkuDetailsAndPurchases2() {
        querySkuDetailsAndPurchases();
    }

    /**
     * One map is shared by both queries. Subscriptions are asked for first, and only the in-app
     * query, which has no follow-up, stores the combined map.
     */
    private void querySkuDetails() {
        Map<String, SkuDetails> localSkus = new HashMap<>();
        List<String> subsSkus = getSkuList("subs");

        SkuDetailsParams.Builder skuParams = SkuDetailsParams.newBuilder().setSkusList(subsSkus).setType("subs");
        querySkuDetailsAsync(localSkus, skuParams, "subs", () -> {
            List<String> inAppSkuList = getSkuList("inapp");
            SkuDetailsParams.Builder inAppSkuParams = SkuDetailsParams.newBuilder().setSkusList(inAppSkuList).setType("inapp");
            querySkuDetailsAsync(localSkus, inAppSkuParams, "inapp", null);
        });
    }

    /**
     * Runs the query once the client is connected. A failed response is only logged, so the
     * follow-up still runs and a failed subscription query does not block the in-app query. When
     * there is a follow-up, the callback returns before storing, so only the last link in a chain
     * writes to the database; an empty result is logged and not stored.
     */
    private void querySkuDetailsAsync(Map<String, SkuDetails> localSkus, SkuDetailsParams.Builder skuParams, String skuType,
                                      @Nullable Runnable executeWhenFinished) {
        executeServiceRequest(() -> {
            billingClient.querySkuDetailsAsync(skuParams.build(),
                    (billingResult, skuDetailsList) -> {
                        if (billingResult.getResponseCode() != 0) {
                            LogUtil.i(TAG, "Unsuccessful query for type: " + skuType + ". Error code: " + billingResult.getResponseCode());
                        } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                localSkus.put(skuDetails.getSku(), skuDetails);
                                skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                            }
                        }
                        if (executeWhenFinished != null) {
                            executeWhenFinished.run();
                            return;
                        }
                        if (localSkus.size() == 0) {
                            LogUtil.i(TAG, "sku error: " + context.getString(R.string.sku_error));
                        } else {
                            LogUtil.i(TAG, "storing sku list locally");
                            storeSkuDetailsLocally(localSkus);
                        }
                    });
        });
    }

    /**
     * Starts the owned-purchase chain and the history chain one after the other without waiting,
     * so their callbacks may arrive in either order.
     */
    private void queryPurchasesAsync() {
        queryPurchasesLocally();
        queryPurchasesHistoryAsync();
    }

    /**
     * Collects in-app purchases, then subscriptions when supported, into one list.
     * processPurchases runs once on the combined list, here if subscriptions are unsupported,
     * otherwise in the subscription callback.
     */
    private void queryPurchasesLocally() {
        final List<Purchase> purchasesResult = new ArrayList<>();
        queryPurchasesAsync(purchasesResult, "inapp", () -> {
            if (areSubscriptionsSupported()) {
                queryPurchasesAsync(purchasesResult, "subs",
                        null);
            } else {
                processPurchases(purchasesResult);
            }
        });
    }

    /**
     * On success appends the results and runs the follow-up. On failure the follow-up is skipped,
     * so a failed in-app query ends the chain and nothing is processed. A link with no follow-up
     * always processes the list collected so far, even after its own failure.
     */
    private void queryPurchasesAsync(final List<Purchase> purchasesResult, String skuType,
                                     @Nullable Runnable executeWhenFinished) {
        PurchasesQueryListener purchasesResponseListener = (billingResult, purchases) -> {
            if (billingResult.getResponseCode() == 0) {
                purchasesResult.addAll(purchases);
                // Only the subscription query refreshes subsPurchases, and only when it succeeds.
                if (skuType.equals("subs")) {
                    subsPurchases.clear();
                    subsPurchases.addAll(purchases);
                }
                if (executeWhenFinished != null) {
                    executeWhenFinished.run();
                }
            } else {
                LogUtil.i(TAG, "queryPurchasesAsync() got an error response code: " + billingResult.getResponseCode());
                logErrorType(billingResult);
            }
            if (executeWhenFinished == null) {
                processPurchases(purchasesResult);
            }
        };
        executeServiceRequest(() -> {
            billingClient.queryPurchasesAsync(skuType, purchasesResponseListener);
        });
    }

    /**
     * Same chain shape as queryPurchasesLocally, but the merged history records are written to the
     * database instead of being processed.
     */
    private void queryPurchasesHistoryAsync() {
        List<PurchaseHistoryRecord> purchasesResult = new ArrayList<>();
        queryPurchaseHistoryAsync(purchasesResult, "inapp", () -> {
            if (areSubscriptionsSupported()) {
                queryPurchaseHistoryAsync(purchasesResult, "subs", null);
            } else {
                storePurchaseHistoryRecordsLocally(purchasesResult);
            }
        });
    }

    private void queryPurchaseHistoryAsync(List<PurchaseHistoryRecord> purchasesResult, String skuType,
                                           @Nullable Runnable executeWhenFinished) {
        PurchaseHistoryListener purchaseHistoryResponseListener = (billingResult, purchaseHistoryRecordList) -> {
            // A null record list counts as a failure here, so the follow-up is skipped and the
            // chain stops.
            if (billingResult.getResponseCode() == 0 && purchaseHistoryRecordList != null) {
                purchasesResult.addAll(purchaseHistoryRecordList);
                if (executeWhenFinished != null) {
                    executeWhenFinished.run();
                }
            } else {
                LogUtil.i(TAG, "queryPurchaseHistoryAsync() got an error response code: " + billingResult.getResponseCode());
                logErrorType(billingResult);
            }
            // The final link stores whatever was collected, even after its own failure.
            if (executeWhenFinished == null) {
                storePurchaseHistoryRecordsLocally(purchasesResult);
            }
        };
        executeServiceRequest(() -> {
            billingClient.queryPurchaseHistoryAsync(skuType, purchaseHistoryResponseListener);
        });
    }

    /**
     * Success with a list hands the purchases to processPurchases. Anything else goes to
     * logErrorType for the BillingCallback and, if set, to the BillingListener: once per purchase,
     * or once with a null purchase when the list is null. The message is the debug message, a
     * space and the code, for example "... 1" for a cancelled purchase.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        LogUtil.i(TAG, "onPurchasesUpdate() responseCode: " + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == 0
                && purchases != null) {
            processPurchases(purchases);
        } else {
            logErrorType(billingResult);
            if (billingListener != null) {
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        billingListener.onConsumeError(purchase, billingResult.getDebugMessage() + " " + billingResult.getResponseCode());
                    }
                } else {
                    billingListener.onConsumeError(null, billingResult.getDebugMessage() + " " + billingResult.getResponseCode());
                }


            }
        }
    }

    /**
     * Reports a disconnected client to the callback but carries on, because executeServiceRequest
     * will connect and then launch the flow. Subscription flows are launched only when
     * subscriptions are supported; SKU types other than "subs" and "inapp" are ignored with no
     * callback. uuId is attached to the flow parameters as the account identifier.
     */
    public void initiatePurchaseFlow(@NonNull Activity activity,
                                     @NonNull final SkuDetails skuDetails,
                                     String uuId) {
        if (!billingClient.isReady()) {
            billingCallback.onBillingNotReady();
        }
        String skuType = skuDetails.getType();
        if (skuType.equals("subs")) {
            if (areSubscriptionsSupported()) {
                executeServiceRequest(() -> {
                    LogUtil.i(TAG, "Launching in-app purchase flow.");
                    BillingFlowParams purchaseParams =
                            BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setObfuscatedAccountId(uuId).build();
                    billingClient.launchBillingFlow(activity, purchaseParams);
                });
            }
        } else if (skuType.equals("inapp")) {
            executeServiceRequest(() -> {
                LogUtil.i(TAG, "Launching in-app purchase flow.");
                BillingFlowParams billingParams =
                        BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setObfuscatedAccountId(uuId).build();
                billingClient.launchBillingFlow(activity, billingParams);
            });
        }

    }

    /**
     * Every failed check also reports an error to the BillingCallback, so each purchase chain or
     * subscription flow that asks can raise that error again.
     */
    private boolean areSubscriptionsSupported() {
        BillingResult billingResult = billingClient.isFeatureSupported("subscriptions");
        if (billingResult.getResponseCode() != 0) {
            LogUtil.i(TAG, "areSubscriptionsSupported() got an error response: " + billingResult.getResponseCode());
            billingCallback.onBillingError(context.getString(R.string.descrepancy_billing_error_subs_not_supported));
        }
        return billingResult.getResponseCode() == 0;
    }

    /**
     * Builds and inserts the rows on the database executor, not the calling thread. Any type other
     * than "subs" is stored as "inapp".
     */
    private void storeSkuDetailsLocally(Map<String, SkuDetails> localSkus) {
        LogUtil.i(TAG, "storeSkuDetailsLocally");
        AppDatabase.databaseExecutor.execute(() -> {
            List<BillingSkuDetails> allSkusWithSkuDetails = new ArrayList<>();
            for (String sku : localSkus.keySet()) {

                SkuDetails skuDetails = localSkus.get(sku);
                if (null != skuDetails) {
                    BillingSkuDetails skuWithSkuDetails = new BillingSkuDetails();
                    skuWithSkuDetails.skuId = skuDetails.getSku();
                    String type = skuDetails.getType();
                    skuWithSkuDetails.skuType = type.equals("subs") ? "subs" : "inapp";
                    skuWithSkuDetails.skuPrice = skuDetails.getPrice();
                    skuWithSkuDetails.originalJson = skuDetails.getOriginalJson();
                    allSkusWithSkuDetails.add(skuWithSkuDetails);

                }
            }
            AppDatabase.getAppDatabase(context).getBillingDao()
                    .insertSkuDetails(allSkusWithSkuDetails);

        });
    }

    /**
     * Entities are built on the calling thread and inserted on a new thread. History entries get
     * no order id here, and a record without SKUs is stored with an empty SKU.
     */
    private void storePurchaseHistoryRecordsLocally(List<PurchaseHistoryRecord> purchasesResult) {
        List<PurchaseEntity> allPurchases = new ArrayList<>();
        for (PurchaseHistoryRecord purchase : purchasesResult) {
            PurchaseEntity localPurchase = new PurchaseEntity();
            localPurchase.purchaseToken = purchase.getPurchaseToken();
            localPurchase.sku = getSku(purchase);
            localPurchase.purchaseTime = purchase.getPurchaseTime();
            allPurchases.add(localPurchase);
        }
        Thread thread = new Thread(() -> {
            AppDatabase.getAppDatabase(context).getBillingDao().insertPurchaseDetails(allPurchases);

        });
        thread.start();
    }

    /**
     * Used for purchases whose SKU starts with "vip". Success reports onFinish and failure reports
     * onConsumeError to the BillingListener, if one is set.
     */
    private void acknowledgeNonConsumablePurchasesAsync(Purchase purchase) {
        executeServiceRequest(() -> {

            AcknowledgeParams acknowledgeParams =
                    AcknowledgeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgeParams, billingResult -> {
                if (billingResult.getResponseCode() == 0) {
                    LogUtil.i(TAG, "onAcknowledgePurchaseResponse: " + billingResult.getResponseCode());
                    if (null != billingListener) {
                        billingListener.onFinish(purchase);
                    }
                } else {
                    LogUtil.i(TAG, "onAcknowledgePurchaseResponse: " + billingResult.getDebugMessage());
                    // handle error

                    if (null != billingListener) {
                        billingListener.onConsumeError(purchase, billingResult.getDebugMessage() + " " + billingResult
                                .getResponseCode());
                    }
                }


            });
        });
    }

    /**
     * Used for purchases whose SKU starts with "gem". The token set stops a second consume request
     * for the same purchase, for example when a purchase update and a refresh both report it.
     */
    private void handleConsumablePurchasesAsync(Purchase purchase) {
        if ((null == pendingConsumeTokens)) {
            pendingConsumeTokens = new HashSet<>();
        } else if (pendingConsumeTokens.contains(purchase.getPurchaseToken())) {
            LogUtil.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }
        pendingConsumeTokens.add(purchase.getPurchaseToken());
        ConsumeListener consumeResponseListener = (billingResult, outToken) -> {
            if (billingResult.getResponseCode() == 0) {
                LogUtil.i(TAG, "onConsumeResponse, Purchase Token: " + outToken);

                if (null != billingListener) {
                    billingListener.onFinish(purchase);
                }


            } else {
                LogUtil.i(TAG, "onConsumeResponse: " + billingResult.getDebugMessage());
                if (null != billingListener) {
                    billingListener.onConsumeError(purchase, billingResult.getDebugMessage() + " " + billingResult
                            .getResponseCode());
                }
            }
        };

        executeServiceRequest(() -> {
            ConsumePurchaseParams consumeParams =
                    ConsumePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.consumeAsync(consumeParams, consumeResponseListener);
        });
    }

    /**
     * Maps Play Billing response codes to callback events. Codes 1, 4 and 7 count as
     * cancellations. Codes -3, -2, 2, 3, 5, 6 and 8 all report the same timeout message. -1
     * reports the service as unavailable and then reconnects, which on success reloads products
     * and purchases. 0 and unknown codes only log.
     */
    private void logErrorType(BillingResult billingResult) {
        // Play Billing response codes
        switch (billingResult.getResponseCode()) {
            case -3:
                LogUtil.i(TAG, "Billing service timeout occurred");
                billingCallback.onBillingError(context.getString(R.string.billing_timeout));
                break;
            case -2:
                LogUtil.i(TAG, "Billing feature is not supported on your device");
                billingCallback.onBillingError(context.getString(R.string.billing_timeout));
                break;
            case -1:
                billingCallback.onBillingError(context.getString(R.string.billing_service_unavilable));
                connectToPlayBillingService();
                break;
            case 0:
                LogUtil.i(TAG, "Setup successful!");
                break;
            case 1:
                LogUtil.i(TAG, "User has cancelled Purchase!");
                billingCallback.onBillingCanceled();
                break;
            case 2:
                billingCallback.onBillingError(context.getString(R.string.billing_timeout));
                break;
            case 3:
            case 5:
                LogUtil.i(TAG, "Billing unavailable. Make sure your Google Play app is setup correctly");
                billingCallback.onBillingError(context.getString(R.string.billing_timeout));
                break;
            case 4:
                LogUtil.i(TAG, "Product is not available for purchase");
                billingCallback.onBillingCanceled();
                break;
            case 6:
                LogUtil.i(TAG, "fatal error during API action");
                billingCallback.onBillingError(context.getString(R.string.billing_timeout));
                break;
            case 7:
                LogUtil.i(TAG, "Failure to purchase since item is already owned");
                billingCallback.onBillingCanceled();
                break;
            case 8:
                LogUtil.i(TAG, "Failure to consume since item is not owned");
                //商品未拥有
                billingCallback.onBillingError(context.getString(R.string.billing_timeout));
                break;
            default:
                LogUtil.i(TAG, "Billing unavailable. Please check your device");
        }
    }

    /**
     * Only records the purchase; persisting, consuming and acknowledging happen later in
     * processPurchases.
     */
    private void handlePurchase(@NonNull Purchase purchase) {
        LogUtil.i(TAG, "Got a purchase: " + purchase);
        pendingPurchases.add(purchase);
    }

    /**
     * Works in two passes. The first records purchased items, reports pending ones to the
     * listener, and ignores other states. The whole pendingPurchases list is then persisted. The
     * second pass acts only on purchased items that are not yet acknowledged, by SKU prefix.
     * Example: an unacknowledged "gem_100" is consumed, an unacknowledged "vip_month" is
     * acknowledged, and an item with no SKUs (empty string) matches neither and is left as is.
     */
    private void processPurchases(@NonNull List<Purchase> purchases) {
        if (purchases.size() > 0) {
            LogUtil.i(TAG, "purchase list size: " + purchases.size());
        }
        for (Purchase purchase : purchases) {
            int purchaseState = purchase.getPurchaseState();
            if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                handlePurchase(purchase);
            } else if (purchaseState == Purchase.PurchaseState.PENDING) {
                // 本次交易处于挂起状态
                LogUtil.i(TAG, "Received a pending purchase of SKU: " + this.getSku(purchase));

                if (null != billingListener) {
                    billingListener.onPending(purchase);
                }
            }
        }
        // Passes the field, not the method's input, so items from earlier calls since the last
        // refresh are written again.
        storePurchaseResultsLocally(pendingPurchases);

        for (Purchase purchase : purchases) {
            int purchaseState = purchase.getPurchaseState();
            if (purchaseState == Purchase.PurchaseState.PURCHASED) {

                if (!purchase.isAcknowledged()) {
                    if (this.getSku(purchase).startsWith("gem")) {
                        handleConsumablePurchasesAsync(purchase);
                    } else if (this.getSku(purchase).startsWith("vip")) {
                        acknowledgeNonConsumablePurchasesAsync(purchase);
                    }
                }

            }
        }
    }

    /**
     * Snapshots the list into entities on the calling thread, then inserts them on a new thread so
     * the database write stays off the caller.
     */
    private void storePurchaseResultsLocally(List<Purchase> pendingPurchases) {
        List<PurchaseEntity> allPurchases = new ArrayList<>();
        for (Purchase purchase : pendingPurchases) {
            PurchaseEntity localPurchase = new PurchaseEntity();
            localPurchase.purchaseToken = purchase.getPurchaseToken();
            localPurchase.orderId = purchase.getOrderId();
            localPurchase.sku = getSku(purchase);
            localPurchase.purchaseTime = purchase.getPurchaseTime();
            allPurchases.add(localPurchase);
        }
        Thread thread = new Thread(() -> {
            AppDatabase.getAppDatabase(context).getBillingDao()
                    .insertPurchaseDetails(allPurchases);

        });
        thread.start();
    }

    /**
     * Returns the live list, which the next successful subscription query clears and refills.
     */
    public List<Purchase> getMyPurchasesSubsList(){
        return  subsPurchases;
    }

    /**
     * 确保关联的工作在  PlayBillingClient 就绪后执行
     *
     * @param executeOnSuccess 如果客户端准备就绪成功连接
     */
    private void executeServiceRequest(Runnable executeOnSuccess) {
        // When connected the request runs at once on the calling thread; otherwise it runs later
        // from the setup callback.
        if (billingClient.isReady()) {
            executeOnSuccess.run();
        } else {
            // 如果客户端尚未就绪，请启动连接和RUN命令
            startServiceConnection(executeOnSuccess);
        }
    }

    public void setBillingSuccessListener(BillingListener listener) {
        billingListener = listener;
    }

    /**
     * Returns early without running the request when the client is already connected. The request
     * runs only when setup returns code 0, and the result is then passed to logErrorType, where 0
     * just logs.
     */
    private void startServiceConnection(final Runnable executeOnSuccess) {
        if(billingClient.isReady()){
            return;
        }
        billingClient.startConnection(new BillingSetupListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                LogUtil.i(TAG, "Setup finished");
                if (billingResult.getResponseCode() == 0) {
                    if (null != executeOnSuccess) {
                        executeOnSuccess.run();
                    }
                }
                logErrorType(billingResult);
            }

            // No reconnect happens on disconnection; the next executeServiceRequest sees the
            // client not ready and connects again.
            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Reports the client's ready state directly, so it is false both before setup finishes and
     * after a disconnect.
     */
    public boolean isServiceConnected() {
        return billingClient.isReady();
    }

    /**
     * Queries a single SKU straight on the client, without the readiness check. The callback gets
     * the details list whatever the response code, so it may receive an empty or null list.
     */
    public void singleBuy(String type, String skuId, SkuDetailsCallback callback) {
        List<String> skuList = new ArrayList<>();
        skuList.add(skuId);
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(type)
                .build();
        billingClient.querySkuDetailsAsync(skuDetailsParams,
                (billingResult, skuDetailsList) -> callback.onFinish(skuDetailsList));
    }


    /**
     * 查询折扣商品信息列表
     */
    public void queryDiscountSkuDetails() {
        // Discount products are looked up as in-app items. They use their own fresh map, so only
        // these results are written to the database, though they are also added to skuDetailsMap.
        List<String> skuList = getSkuList("SkuType.SPE");
        Map<String, SkuDetails> localSkus = new HashMap<>();
        SkuDetailsParams.Builder skuParams = SkuDetailsParams.newBuilder().setSkusList(skuList).setType("inapp");
        querySkuDetailsAsync(localSkus, skuParams, "inapp", null);
    }

    /**
     * 获取商品ID
     *
     * @return 第一个商品SKU，没有时返回空字符串
     */
    public String getSku(PurchaseHistoryRecord purchaseHistoryRecord) {

        // An empty result fails both the "gem" and "vip" checks, so such items are never consumed
        // or acknowledged.
        ArrayList<String> skuList = purchaseHistoryRecord.getSkus();
        if (skuList.size() > 0) {
            return skuList.get(0);
        }
        return "";
    }

    /**
     * 获取商品ID
     *
     * @return 第一个商品SKU，没有时返回空字符串
     */
    public String getSku(Purchase purchase) {

        // An empty result fails both the "gem" and "vip" checks in processPurchases, so such a
        // purchase is stored but neither consumed nor acknowledged.
        ArrayList<String> skuList = purchase.getSkus();
        if (skuList.size() > 0) {
            return skuList.get(0);
        }
        return "";
    }

    /**
     * Opens the account subscriptions page, limited to the Play Store app package, through
     * safeStartActivity.
     */
    public void unsubscribe(Context context) {
        Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.android.vending");
        safeStartActivity(context, intent);
    }

    /**
     * Same as unsubscribe(Context), but the link also carries the SKU and this app's package name
     * as query parameters, so the page can open on that subscription.
     */
    public void unsubscribe(Context context, String sku) {
        Uri uri = Uri.parse(
                "https://play.google.com/store/account/subscriptions?sku=" + sku + "&package="
                        + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.android.vending");
        safeStartActivity(context, intent);
    }

    // Logs the call through SafeDK and starts the activity when an intent is given.
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Receives the raw result of singleBuy.
     */
    public interface SkuDetailsCallback {
        void onFinish(List<SkuDetails> skuDetailsList);
    }

    /**
     * Optional per-purchase listener set through setBillingSuccessListener. onPending comes from
     * processPurchases, onFinish from a successful consume or acknowledge, and onConsumeError from
     * failed updates, consumes or acknowledges, where the purchase may be null.
     */
    public interface BillingListener {
        void onPending(Purchase purchase);

        void onFinish(Purchase purchase);

        void onConsumeError(Purchase purchase, String errorMsg);
    }

}
