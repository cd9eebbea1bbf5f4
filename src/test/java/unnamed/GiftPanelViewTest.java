package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.ShopPayViewModel;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.im.chat.ChatPage;
import com.fennevo.live.module.pay.PayDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.AnalyticsHost;
import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class GiftPanelViewTest {

    @Rule
    public final ChatPage page = new ChatPage();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        ClickThrottle.lastClickTime = 0; // a click of an earlier test must not hold these back
        server = page.server;
        server.addGift(GiftListPanelTest.gift(server, 1, 10));
        // The second gift takes 50 where the first takes 10, and is rebuilt from its string form
        // after kind 3 is put on it.
        server.addGift(new JSONObject(GiftListPanelTest.gift(server, 2, 50).put("kind", 3).toString()));
        // Two shop products are seeded, 100 gold at 0.99 and 1000 gold at 9.99, with different
        // boolean flags; the shop's cell 1 later opens the 1000 one.
        server.addShopProduct(product(100, 0.99), false);
        server.addShopProduct(product(1000, 9.99), true);
    }

    /**
     * Every product lists an originalPrice twice its price, so the 4.99 offer shows 9.98 as its
     * original, half off, matching the 50% the banner is checked for.
     */
    static JSONObject product(int gold, double price) throws Exception {
        return new JSONObject().put("gold", gold).put("price", price).put("originalPrice", price * 2).put("currencySymbol", "$")
                .put("productChannels", new JSONArray().put(new JSONObject().put("channel", 1).put("platformProductId", "p" + gold)));
    }

    /** A cell of the first screen of a gift or shop page (its view). */
    static View cell(View page, int position) {
        ViewGroup pager = page.findViewById(R.id.gift_pages);
        // Polls until the first page of the pager holds a RecyclerView with more than position
        // children, because cells are laid out after the page appears and getChildAt would give
        // null before that.
        await(() -> pager.getChildCount() > 0 && ((RecyclerView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)) != null
                && ((RecyclerView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getChildCount() > position);
        return ((RecyclerView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getChildAt(position);
    }

    /** The product of the PayDialog the chat page shows, which is then closed. */
    private int payDialogGold() {
        // Runs pending main-looper work so the transaction that shows the dialog has committed;
        // before that findFragmentByTag finds nothing.
        ShadowLooper.idleMainLooper();
        PayDialog pay = (PayDialog) page.chat.getChildFragmentManager().findFragmentByTag("PayDialog");
        // Closing first keeps each call independent: the next tap must show its own dialog, and
        // the product is still read from the dismissed fragment's arguments.
        pay.dismiss();
        return ((ShopProductInfo) pay.requireArguments().getSerializable("product")).getGold();
    }

    @Test
    public void theChatsGiftPanelListAndShopPagesWithTheDiscountOffer() throws Exception {
        // A balance of 20 covers the gift taking 10 but not the one taking 50.
        LocalDataSourceImpl.getInstance().saveUserAsset(20);
        page.open();
        View root = page.input.findViewById(R.id.gift_show_fragment);
        ViewSwitcher pages = root.findViewById(R.id.giftPageSwitcher);
        // The gift icon shows the panel on child 0, the gift page, with the saved balance in
        // gift_balance.
        page.input.findViewById(R.id.iv_gift).performClick();
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals(0, pages.getDisplayedChild());
        assertEquals("20", ((TextView) root.findViewById(R.id.gift_balance)).getText().toString());
        assertTrue(AnalyticsHost.events().stream().anyMatch(e -> e.name.equals("giftpage_show")));

        // the discount offer runs; a gift too dear for the balance opens the shop page with its banner, no effect download
        server.addDiscountOffer(product(500, 4.99).put("maxExtraGold", 50).put("image", server.url() + "offer.png"), 60_000);
        // Asks the shared view model to fetch the discount list, so the offer just added reaches
        // the shop page's banner.
        VideoChatApp.get().getAppViewModelProvider().get(ShopPayViewModel.class).requestDiscountProductList();
        cell(pages.getChildAt(0), 1).performClick();
        assertEquals(1, pages.getDisplayedChild());
        // The input records 8 as the pay source for this route into the shop.
        assertEquals(8, page.input.getPayFrom());
        // Tapping the unaffordable gift must not start downloading its effect file g2.zip.
        assertFalse(GiftDownloader.get().downloadingUrls.contains(server.url() + "gift/file/g2.zip"));
        View shop = pages.getChildAt(1);
        await(() -> shop.findViewById(R.id.discount_container).getVisibility() == View.VISIBLE);
        // The " OFF" suffix is stripped so only the percentage is compared.
        assertEquals("50%", ((TextView) shop.findViewById(R.id.discount_percent)).getText().toString().replace(" OFF", ""));
        shop.findViewById(R.id.discount_container).performClick();
        // The banner opens the 500-gold offer product, and cell 1 of the shop opens the 1000-gold
        // one.
        assertEquals(500, payDialogGold());
        cell(shop, 1).performClick();
        assertEquals(1000, payDialogGold());

        // From the shop page the shop button switches back to child 0, the gift page.
        root.findViewById(R.id.giftShopBtn).performClick();
        assertEquals(0, pages.getDisplayedChild());
    }
}
