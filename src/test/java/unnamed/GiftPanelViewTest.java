package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.ShopPayViewModel;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.module.im.widget.input.BaseGiftViewHolder;
import com.fennevo.live.module.im.widget.input.GiftShopViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.AnalyticsHost;
import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class GiftPanelViewTest {

    private ApiServer server;
    private AppCompatActivity activity;
    private final List<String> clicked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ClickThrottle.lastClickTime = 0; // a click of an earlier test must not hold these back
        server = new ApiServer();
        ApiClient.setBaseUrl(server.url());
        server.addGift(GiftListPanelTest.gift(server, 1, 10));
        server.addGift(new JSONObject(GiftListPanelTest.gift(server, 2, 50).put("kind", 3).toString()));
        server.addShopProduct(product(100, 0.99), false);
        server.addShopProduct(product(1000, 9.99), true);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static JSONObject product(int gold, double price) throws Exception {
        return new JSONObject().put("gold", gold).put("price", price).put("originalPrice", price * 2).put("currencySymbol", "$")
                .put("productChannels", new JSONArray().put(new JSONObject().put("channel", 1).put("platformProductId", "p" + gold)));
    }

    static View cell(BaseGiftViewHolder<?> page, int position) {
        await(() -> page.pager.getChildCount() > 0 && ((RecyclerView) ((ViewGroup) page.pager.getChildAt(0)).getChildAt(0)) != null
                && ((RecyclerView) ((ViewGroup) page.pager.getChildAt(0)).getChildAt(0)).getChildCount() > position);
        return ((RecyclerView) ((ViewGroup) page.pager.getChildAt(0)).getChildAt(0)).getChildAt(position);
    }

    @Test
    public void giftListAndShopPagesWithTheDiscountOffer() throws Exception {
        View root = LayoutInflater.from(activity).inflate(R.layout.layout_gift_panel, null);
        activity.setContentView(root);
        GiftPanelView panel = new GiftPanelView(activity, root, false, 5, 4, 3, true);
        panel.setGiftCallback(GiftListPanelTest.recorder(clicked));
        List<Integer> heights = new ArrayList<>();
        panel.setGiftPanelChange(heights::add);
        panel.setGiftBalance(20);

        panel.showGiftPage(7, 42);
        assertTrue(panel.isGiftShow());
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals("20", ((TextView) root.findViewById(R.id.gift_balance)).getText().toString());
        assertTrue(AnalyticsHost.events().stream().anyMatch(e -> e.name.equals("giftpage_show")));
        // only the gifts of kind 3; too dear for the balance: no effect download
        cell(panel.pageHolders.get(0), 0).performClick();
        assertEquals(List.of("gift gift2 0"), clicked);
        assertFalse(GiftDownloader.get().downloadingUrls.contains(server.url() + "gift/file/g2.zip"));

        // the discount offer runs: the shop page shows its banner
        server.addDiscountOffer(product(500, 4.99).put("maxExtraGold", 50).put("image", server.url() + "offer.png"), 60_000);
        VideoChatApp.get().getAppViewModelProvider().get(ShopPayViewModel.class).requestDiscountProductList();
        root.findViewById(R.id.btn_back).performClick();
        assertTrue(panel.isShopShow());
        assertEquals(8, panel.getPayFrom());
        GiftShopViewHolder shop = (GiftShopViewHolder) panel.pageHolders.get(1);
        await(() -> shop.itemView.findViewById(R.id.discount_container).getVisibility() == View.VISIBLE);
        assertEquals(DensityUtils2.dp2px(60), panel.getDiscountProductHeight());
        assertEquals("50%", ((TextView) shop.itemView.findViewById(R.id.discount_percent)).getText().toString().replace(" OFF", ""));
        shop.itemView.findViewById(R.id.discount_container).performClick();
        cell(shop, 1).performClick();
        assertEquals(List.of("gift gift2 0", "discount 500", "shop 1000"), clicked);

        panel.hideGift();
        assertFalse(panel.isGiftShow() || panel.isShopShow());
        assertEquals(View.GONE, root.getVisibility());
    }
}
