/*
 * Drives BillingManager against the in-memory PlayBillingClient.PlayStore set in a static field,
 * with shop product lists saved in LocalDataSourceImpl and Room tables read back by raw SQL.
 * callback and listener append readable labels to events, so tests assert both content and order.
 * start() connects and waits, product() fetches SkuDetails through singleBuy, and one test drives
 * the whole UI path from a push dialog through the shop to a credited balance.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;
import static unnamed.SdkTestSupport.awaitFrames;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.fennevo.live.R;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.main.MainWithOpenAnimatorActivity;
import com.fennevo.live.module.pay.google.room.database.AppDatabase;
import com.fennevo.live.module.shop.ShopActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import standin.AdServer;
import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    /**
     * A new store is built before each test, so owned purchases and flags from one test do not
     * reach the next.
     */
    private PlayBillingClient.PlayStore store;

    private final BillingCallback callback = new BillingCallback() {
        public void onBillingNotReady() { events.add("notReady"); }
        public void onBillingError(String message) { events.add("error " + message); }
        public void onBillingCanceled() { events.add("canceled"); }
    };
    private final BillingManager.BillingListener listener = new BillingManager.BillingListener() {
        public void onPending(Purchase p) { events.add("pending " + p.getSkus().get(0)); }
        public void onFinish(Purchase p) { events.add("finish " + p.getSkus().get(0)); }
        public void onConsumeError(Purchase p, String msg) { events.add("consumeError " + msg); }
    };

    /**
     * Wraps the channel JSON in a one-product list and parses it with Gson into the response type
     * the local data source stores.
     */
    private static List<ShopProductInfo> shop(String channelsJson) {
        return new Gson().fromJson("[{\"productChannels\":" + channelsJson + "}]",
                new TypeToken<List<ShopProductInfo>>() { }.getType());
    }

    @Before
    public void setUp() throws Exception {
        store = PlayBillingClient.playStore = new PlayBillingClient.PlayStore();
        store.addProduct("gem_100", "inapp", "$0.99");
        store.addProduct("gem_300", "inapp", "$2.99");
        store.addProduct("vip_month", "subs", "$9.99");
        // gem_sale appears only in the discount list, so only queryDiscountSkuDetails brings it
        // into the database.
        store.addProduct("gem_sale", "inapp", "$0.49");
        LocalDataSourceImpl local = LocalDataSourceImpl.getInstance();
        // only Play (channel 0) ids starting with gem or vip are queried
        local.saveGoldHttpResponse(shop("[{\"channel\":0,\"platformProductId\":\"gem_100\"},"
                + "{\"channel\":1,\"platformProductId\":\"gem_300\"},{\"channel\":0,\"platformProductId\":\"coin_1\"}]"));
        local.saveVipHttpResponse(shop("[{\"channel\":0,\"platformProductId\":\"vip_month\"}]"));
        local.saveDiscountHttpResponse(shop("[{\"channel\":0,\"platformProductId\":\"gem_sale\"}]"));
        // Clearing runs on the database executor, and get() waits for it, so rows from an earlier
        // test cannot satisfy a later awaitRows.
        AppDatabase.databaseExecutor.submit(() -> AppDatabase.getAppDatabase(app).clearAllTables()).get();
    }

    private BillingManager start() {
        BillingManager manager = new BillingManager(app, callback);
        manager.setBillingSuccessListener(listener);
        // Connecting is asynchronous, so callers get a manager only after the connection is up.
        await(manager::isServiceConnected);
        return manager;
    }

    private List<String> column(String sql) {
        List<String> values = new ArrayList<>();
        // Reads the first column of every row as a string; the cursor is closed by
        // try-with-resources.
        try (Cursor c = AppDatabase.getAppDatabase(app).getOpenHelper().getReadableDatabase().query(sql)) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values;
    }

    private void awaitRows(String sql, String... values) {
        // Comparing as sets ignores row order and duplicates, and await polls until the table
        // matches.
        await(() -> new HashSet<>(column(sql)).equals(new HashSet<>(Arrays.asList(values))));
    }

    private SkuDetails product(BillingManager manager, String sku) {
        List<SkuDetails> found = new ArrayList<>();
        // Ids starting with "vip" are queried as subscriptions and all others as in-app products;
        // the first returned SkuDetails is used.
        manager.singleBuy(sku.startsWith("vip") ? "subs" : "inapp", sku, found::addAll);
        await(() -> !found.isEmpty());
        return found.get(0);
    }

    @Test
    public void connectStoresTheShopsPlaySkusInRoom() {
        start();
        // Only gem_100 and vip_month are stored: gem_300 is on channel 1, coin_1 has neither
        // prefix, and gem_sale sits only in the discount list.
        awaitRows("SELECT sku_id FROM billing_sku_details", "gem_100", "vip_month");
        assertEquals(Arrays.asList("$0.99"),
                column("SELECT sku_price FROM billing_sku_details WHERE sku_type = 'inapp'"));
    }

    @Test
    public void ownedPurchasesAreStoredThenGemsConsumedAndVipAcknowledged() {
        // Both purchases are owned before the manager connects, so its first query finds them.
        String gem = store.addOwned("gem_100").getPurchaseToken();
        String vip = store.addOwned("vip_month").getPurchaseToken();
        BillingManager manager = start();
        await(() -> events.contains("finish gem_100") && events.contains("finish vip_month"));
        awaitRows("SELECT purchase_token FROM purchase_details", gem, vip);
        // After both finish, only one purchase remains owned and it is acknowledged, which means
        // the gem was consumed and the subscription kept.
        assertEquals(1, store.owned().size());
        assertTrue(store.owned().get(0).isAcknowledged());
        assertEquals(vip, manager.getMyPurchasesSubsList().get(0).getPurchaseToken());
    }

    @Test
    public void aShortBalanceOpensTheShopWhereOnlyAPaidPurchaseCreditsTheDiamonds() throws Exception {
        // Both servers are stopped and all activities closed in the finally block, even when an
        // assertion fails.
        ApiServer api = new ApiServer();
        AdServer ads = SdkTestSupport.startAdServer();
        List<ActivityController<?>> opened = new ArrayList<>();
        try {
            ApiClient.setBaseUrl(api.url());
            // Anchor 7's call costs 60 while the balance is 20, so tapping the push's action opens
            // the shop instead of placing the call.
            api.setCallPrice(7, 60);
            api.setBalance(20);
            // A single gold product, gem_100 worth 100 diamonds, is offered, so the shop should
            // show exactly one row.
            api.addGoldProduct(new JSONObject("{productChannels:[{channel:0,platformProductId:'gem_100'}],gold:100,price:0.99,currencySymbol:'$'}"));
            LocalDataSourceImpl local = LocalDataSourceImpl.getInstance();
            local.saveUserInfo(new Gson().fromJson("{uid:1}", UserInfoEntity.class));
            local.saveUserAsset(20);
            local.setSelectPosition(1); // no gender guide over the main screen
            local.saveUserConfig(new Gson().fromJson("{}", UserConfigResponse.class));
            opened.add(Robolectric.buildActivity(MainWithOpenAnimatorActivity.class).setup());
            MainWithOpenAnimatorActivity main = (MainWithOpenAnimatorActivity) opened.get(0).get();
            // a pushed anchor's call costs more than the balance
            PushDialogManager.getInstance().showFieryVideoDialog(new Gson().fromJson("{records:[{uid:7,username:'Ann'}]}", FairyBoardResponseData.class));
            awaitFrames(() -> main.getSupportFragmentManager().findFragmentByTag("FieryVideoPushDialog") != null);
            main.getSupportFragmentManager().findFragmentByTag("FieryVideoPushDialog").requireView().findViewById(R.id.ll_action).performClick();
            Intent[] started = new Intent[1];
            // The one-element array lets the lambda hand back the started intent, since a lambda
            // cannot assign a local variable.
            awaitFrames(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
            opened.add(Robolectric.buildActivity(ShopActivity.class, started[0]).setup());
            ShopActivity shop = (ShopActivity) opened.get(1).get();
            View sheet = ((DialogFragment) shop.getSupportFragmentManager().findFragmentByTag("ShopDialog")).requireView();
            ViewGroup products = sheet.findViewById(R.id.ll_shop_products);
            // Waits for the single product row, whose text ends with its store price.
            awaitFrames(() -> products.getChildCount() == 1 && ((TextView) products.getChildAt(0)).getText().toString().endsWith("$0.99"));
            assertEquals("My diamonds: 20", ((TextView) sheet.findViewById(R.id.tv_shop_balance)).getText().toString());

            products.getChildAt(0).performClick(); // Play's sheet is closed unpaid
            ShadowLooper.idleMainLooper();
            // The canceled flow leaves the balance at 20 and keeps the shop open.
            assertEquals(20, api.balance());
            assertFalse(shop.isFinishing());

            // false makes the next flow complete as a paid purchase rather than a pending one.
            store.payNextFlow(false);
            products.getChildAt(0).performClick();
            awaitFrames(shop::isFinishing); // the credited shop closes
            // 20 plus the product's 100 diamonds gives 120, both on the server and in the local
            // data source.
            assertEquals(120, api.balance());
            assertEquals(120, local.getUserAsset());
            assertTrue(store.owned().isEmpty()); // the diamonds were consumed
        } finally {
            SdkTestSupport.close(opened);
            api.stop();
            ads.stop();
        }
    }

    @Test
    public void aPendingPaymentIsKeptUnfinished() {
        BillingManager manager = start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // true makes the next flow end in a pending payment.
        store.payNextFlow(true);
        manager.initiatePurchaseFlow(activity, product(manager, "gem_100"), "uid-1");
        await(() -> events.contains("pending gem_100"));
        // Idling the looper first gives a wrongly sent finish the chance to appear before the
        // check.
        ShadowLooper.idleMainLooper();
        assertFalse(events.contains("finish gem_100"));
        // The pending purchase stays owned because nothing consumed it.
        assertEquals(1, store.owned().size());
    }

    @Test
    public void flowBeforeTheConnectionIsUpTellsNotReady() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The manager is built without waiting, so the flow below starts while it is still
        // connecting.
        BillingManager manager = new BillingManager(app, callback);
        store.payNextFlow(false);
        // addProduct returns the SkuDetails itself, so no query is needed before the flow.
        manager.initiatePurchaseFlow(activity, store.addProduct("gem_100", "inapp", "$0.99"), "uid-1");
        // the flow is not started while the client is still connecting
        await(manager::isServiceConnected);
        // Expected sequence: notReady, then the timeout error, with nothing bought.
        assertEquals(Arrays.asList("notReady", "error " + app.getString(R.string.billing_timeout)), events);
        assertTrue(store.owned().isEmpty());
    }

    @Test
    public void failedConnectionReportsAnErrorAndLoadsNothing() {
        // A setup response code of 3 makes the connection fail, which is reported with the timeout
        // message and leaves the SKU table empty.
        store.setupResponseCode = 3;
        BillingManager manager = new BillingManager(app, callback);
        await(() -> !events.isEmpty());
        assertEquals("error " + app.getString(R.string.billing_timeout), events.get(0));
        assertFalse(manager.isServiceConnected());
        assertTrue(column("SELECT sku_id FROM billing_sku_details").isEmpty());
    }

    @Test
    public void withoutSubscriptionsInAppPurchasesAreConsumedAndHistoryStored() throws Exception {
        // Without subscription support, the manager reports that error and still consumes the
        // in-app purchase.
        store.subscriptionsSupported = false;
        String gem = store.addOwned("gem_100").getPurchaseToken();
        BillingManager manager = start();
        await(() -> events.contains("finish gem_100"));
        assertTrue(events.contains("error " + app.getString(R.string.descrepancy_billing_error_subs_not_supported)));
        // the consumed purchase is now only in the history
        AppDatabase.databaseExecutor.submit(() -> AppDatabase.getAppDatabase(app).clearAllTables()).get();
        // Querying again after the tables are cleared restores the consumed purchase's token from
        // the purchase history.
        manager.querySkuDetailsAndPurchases();
        awaitRows("SELECT purchase_token FROM purchase_details", gem);
    }

    @Test
    public void singleBuyDiscountSkusAndSubscriptionPage() {
        BillingManager manager = start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("$2.99", product(manager, "gem_300").getPrice());
        // The discount query adds gem_sale to the stored SKUs.
        manager.queryDiscountSkuDetails();
        await(() -> column("SELECT sku_id FROM billing_sku_details").contains("gem_sale"));

        manager.unsubscribe(activity, "vip_month");
        // unsubscribe starts an activity, and the intent is expected to open the subscription page
        // for the given SKU and this app's package in the store app.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/account/subscriptions?sku=vip_month&package="
                + app.getPackageName(), intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
    }
}
