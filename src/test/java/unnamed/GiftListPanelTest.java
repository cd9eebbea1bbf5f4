/*
 * Tests the quick-gift strip that the chat page's input view keeps in its private outGiftPanel
 * field, with gifts and balance supplied through the page's local API server and the local data
 * source. One test loads nine gifts and checks that the strip shows six and that a click acts by
 * price against the balance. The other checks that no gifts, or no server at all, leave the strip
 * hidden. setUp saves the user config that turns the strip on before any page opens.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.im.chat.ChatPage;
import com.fennevo.live.module.im.widget.input.InputView;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

/** The chat page's quick-gift strip (shown with externalGiftsDisplayed 1). */
@RunWith(RobolectricTestRunner.class)
public class GiftListPanelTest {

    /**
     * A JUnit rule, so the page and its server are set up and taken down around each test.
     */
    @Rule
    public final ChatPage page = new ChatPage();
    private ApiServer server;

    @Before
    public void setUp() {
        server = page.server;
        LocalDataSourceImpl.getInstance().saveUserConfig(new Gson().fromJson("{\"externalGiftsDisplayed\":1}", UserConfigResponse.class));
    }

    /**
     * Builds one gift in the server's listing form. Its animation URL lies under gift/file, so a
     * click can be checked against the downloader's downloadingUrls.
     */
    public static JSONObject gift(ApiServer server, int id, int value) throws Exception {
        return new JSONObject().put("id", id).put("name", "gift" + id).put("value", value).put("kind", 1)
                .put("image", server.url() + "g" + id + ".png").put("animation", server.url() + "gift/file/g" + id + ".zip");
    }

    /**
     * Reads the strip out of the input view by reflection, since the field is private.
     */
    private GiftListPanel strip(InputView input) throws Exception {
        java.lang.reflect.Field field = InputView.class.getDeclaredField("outGiftPanel");
        field.setAccessible(true);
        return (GiftListPanel) field.get(input);
    }

    @Test
    public void showsAtMostSixGiftsAndPreloadsWhatTheBalanceCovers() throws Exception {
        // Nine gifts priced 10 to 90, more than the strip may show.
        for (int i = 1; i <= 9; i++) {
            server.addGift(gift(server, i, i * 10));
        }
        // A balance of 25 covers only the gifts priced 10 and 20.
        LocalDataSourceImpl.getInstance().saveUserAsset(25);
        page.open();
        RecyclerView strip = page.input.findViewById(R.id.rv_gift_list);
        // Waits until the first row is laid out, which means the gift list has arrived.
        await(() -> strip.findViewHolderForAdapterPosition(0) != null);
        assertEquals(6, strip.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, strip.getVisibility());

        // too dear: the shop page, no effect download; one the balance covers (after its price): sent, its effect loads
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(GiftDownloader.get().downloadingUrls.contains(server.url() + "gift/file/g3.zip"));
        assertTrue(GiftDownloader.get().downloadingUrls.contains(server.url() + "gift/file/g1.zip"));
    }

    @Test
    public void noGiftsOrNoServerHidesTheStrip() throws Exception {
        GiftListPanel panel = strip(page.open().requireView().findViewById(R.id.chat_input));
        // A finished loadTask means the gift request has been answered, so the visibility checked
        // below is final.
        await(() -> panel.loadTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertEquals(View.GONE, panel.recyclerView.getVisibility());

        // Stopping the server makes the next page's gift request fail.
        server.stop();
        GiftListPanel down = strip(page.open().requireView().findViewById(R.id.chat_input));
        await(() -> down.loadTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        // dataLoaded stays false when the request fails, and the strip is hidden just as for an
        // empty list.
        assertFalse(down.dataLoaded);
        assertEquals(View.GONE, down.recyclerView.getVisibility());
    }
}
