package com.fennevo.live.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.BannerResponse;
import com.fennevo.live.databinding.ItemCommonBannerImageBinding;
import com.fennevo.live.databinding.ItemDreamBannerProfileImageBinding;
import com.fennevo.live.ui.base.adapter.BaseQuickHolder;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class BannerAdaptersTest {

    private static JSONObject banner(int location, String image) throws Exception {
        return new JSONObject().put("image", image).put("location", location);
    }

    private static int placeholderOf(View view) {
        // Robolectric records which resource a drawable was inflated from, which tells the
        // placeholders apart.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BaseQuickHolder bind(BannerAdapter adapter, FrameLayout parent, int position) {
        BaseQuickHolder holder = (BaseQuickHolder) adapter.onCreateHolder(parent, 0);
        // The adapter's data and real count are passed in the way the banner itself binds a page.
        adapter.onBindView(holder, adapter.getData(position), position, adapter.getRealCount());
        shadowOf(Looper.getMainLooper()).idle();
        return holder;
    }

    private static ImageView banner(BaseQuickHolder<?, ?> holder) {
        return ((ItemCommonBannerImageBinding) holder.mBinding).ivBanner;
    }

    private static PhotoView photo(BaseQuickHolder<?, ?> holder) {
        return ((ItemDreamBannerProfileImageBinding) holder.mBinding).photoView;
    }

    @Test
    public void theHomePagesBannerLoadsWithThePlaceholderOfItsLocation() throws Exception {
        ApiServer api = new ApiServer();
        ApiClient.setBaseUrl(api.url());
        // There are four banners at locations 0, 2, 7 and 0, and the last one has an empty image.
        api.putStartData("banner", new JSONObject().put("list", new JSONArray().put(banner(0, "http://127.0.0.1:9/a.webp"))
                .put(banner(2, "http://127.0.0.1:9/b.png")).put(banner(7, "http://127.0.0.1:9/c.png")).put(banner(0, ""))));
        ActivityController<MainWithOpenAnimatorActivity> controller = HomeLauncher.launch(api, "{}");
        Banner<?, ?> home = controller.get().findViewById(R.id.home_banner);
        // The banner only becomes visible once the start data with the list has arrived.
        await(() -> home.getVisibility() == View.VISIBLE);
        CommonBannerAdapter adapter = (CommonBannerAdapter) home.getAdapter();
        // The entry with the empty image is kept, so all four count.
        assertEquals(4, adapter.getRealCount());
        FrameLayout parent = new FrameLayout(controller.get());

        ImageView top = banner(bind(adapter, parent, 0));
        assertEquals(View.VISIBLE, top.getVisibility());
        // Location 0 gets the top placeholder, 2 the bottom one, and 7 here the plain one.
        assertEquals(R.drawable.banner_placeholder_top, placeholderOf(top));
        assertEquals(R.drawable.banner_placeholder_bottom, placeholderOf(banner(bind(adapter, parent, 1))));
        assertEquals(R.drawable.banner_placeholder, placeholderOf(banner(bind(adapter, parent, 2))));
        // an empty image leaves the view untouched
        assertNull(banner(bind(adapter, parent, 3)).getDrawable());
        HomeLauncher.close(controller);
        api.stop();
    }

    @Test
    public void commonBannerSkipsLoadsOnceTheActivityIsGone() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        FrameLayout parent = new FrameLayout(activity);
        CommonBannerAdapter adapter = new CommonBannerAdapter(activity, Arrays.asList(
                new Gson().fromJson(banner(0, "http://127.0.0.1:9/a.png").toString(), BannerResponse.Data.class)));
        // The activity is destroyed before the holder is bound, so the adapter sees it as gone.
        controller.pause().stop().destroy();

        // No drawable at all, not even a placeholder, because the load was skipped.
        assertNull(banner(bind(adapter, parent, 0)).getDrawable());
    }

    @Test
    public void dreamBannerOfStyleOneLoadsWithoutAPlaceholder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Style 1 binds the photo view with no placeholder, so it stays visible and empty while
        // loading.
        DreamBannerAdapter styled = new DreamBannerAdapter(Arrays.asList("http://127.0.0.1:9/p.png"), 1);
        PhotoView photo = photo(bind(styled, new FrameLayout(activity), 0));
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertNull(photo.getDrawable());
    }
}
