package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.im.http.model.IMGiftShopBean;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.CommodityResponse;
import com.fennevo.live.data.source.http.response.ShopProductInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class GiftListPanelTest {

    private ApiServer server;
    private RecyclerView strip;
    final List<String> clicked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ApiClient.setBaseUrl(server.url());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        strip = new RecyclerView(activity);
        activity.setContentView(strip);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static JSONObject gift(ApiServer server, int id, int value) throws Exception {
        return new JSONObject().put("id", id).put("name", "gift" + id).put("value", value).put("kind", 1)
                .put("image", server.url() + "g" + id + ".png").put("animation", server.url() + "gift/file/g" + id + ".zip");
    }

    static GiftActionCallback recorder(List<String> clicked) {
        return new GiftActionCallback() {
            @Override
            public void onClickBalance(IMGiftShopBean shopBean) {
                clicked.add("shop " + ((ShopProductInfo) shopBean.organicData).getGold());
            }

            @Override
            public void onClickDiscountItem(ShopProductInfo productInfo) {
                clicked.add("discount " + productInfo.getGold());
            }

            @Override
            public void onClickGiftItem(int position, CommodityResponse.Data itemData, int from) {
                clicked.add("gift " + itemData.getName() + " " + position);
            }
        };
    }

    @Test
    public void showsAtMostSixGiftsAndPreloadsWhatTheBalanceCovers() throws Exception {
        for (int i = 1; i <= 9; i++) {
            server.addGift(gift(server, i, i * 10));
        }
        GiftListPanel panel = new GiftListPanel(strip, strip, true);
        panel.setGiftCallback(recorder(clicked));
        panel.setOutGiftVisible(true);
        await(() -> panel.dataLoaded && strip.findViewHolderForAdapterPosition(0) != null);
        assertEquals(6, strip.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, strip.getVisibility());

        panel.setGiftBalance(25);
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(List.of("gift gift3 2", "gift gift2 1"), clicked);
        assertFalse(GiftDownloader.get().downloadingUrls.contains(server.url() + "gift/file/g3.zip"));
        assertTrue(GiftDownloader.get().downloadingUrls.contains(server.url() + "gift/file/g2.zip"));
    }

    @Test
    public void noGiftsOrNoServerHidesTheStrip() {
        GiftListPanel panel = new GiftListPanel(strip, strip, true);
        panel.setOutGiftVisible(true);
        await(() -> panel.loadTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertEquals(View.GONE, strip.getVisibility());

        server.stop();
        panel.loadGifts();
        await(() -> panel.loadTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertFalse(panel.dataLoaded);
        assertEquals(View.GONE, strip.getVisibility());
    }
}
