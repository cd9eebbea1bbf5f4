/*
 * Covers the moment form's tag dialog and TagsViewModel against a local API server holding twelve
 * tags, with an ad server running too. setUp points ApiClient at the API server before any screen
 * or view model asks for tags, and tearDown closes every activity kept in opened and stops both
 * servers. openMomentsForm, which CommentsInputViewTest also uses, reaches the form as a user
 * does: launcher, Me tab, moments entry. Tags come in pages of ten, so twelve tags arrive as 10,
 * then 2, then an empty page that ends paging.
 */
package com.fennevo.live.module.moments.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;
import static unnamed.SdkTestSupport.awaitFrames;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.main.MainWithOpenAnimatorActivity;
import com.fennevo.live.module.moments.MomentsEditActivity;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.AdServer;
import standin.ApiServer;
import unnamed.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class TagsViewModelTest {

    private ApiServer server;
    private AdServer ads;
    /**
     * Every controller a test builds is added here so tearDown can close them all, including the
     * launcher openMomentsForm leaves open.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ads = SdkTestSupport.startAdServer();
        // Set before anything is built, since screens and view models reach the API through
        // ApiClient.
        ApiClient.setBaseUrl(server.url());
        // Twelve tags: one full page of ten and a second page of two.
        for (int i = 1; i <= 12; i++) {
            server.addTag("tag" + i);
        }
    }

    @After
    public void tearDown() {
        SdkTestSupport.close(opened);
        server.stop();
        ads.stop();
    }

    /** The moment form as a user opens it: the launcher, the Me tab, its moments entry (both kept in opened). */
    public static MomentsEditActivity openMomentsForm(List<ActivityController<?>> opened) {
        LocalDataSourceImpl local = LocalDataSourceImpl.getInstance();
        // User 7 and a config with both moments switches at 1 are saved before the launcher
        // starts, so the main screen reads them during setup.
        local.saveUserInfo(new Gson().fromJson("{\"uid\":7}", UserInfoEntity.class));
        local.setSelectPosition(1); // no gender guide over the tab
        local.saveUserConfig(new Gson().fromJson("{\"momentsSwitch\":1,\"momentsPostSwitch\":1}", UserConfigResponse.class));
        ActivityController<MainWithOpenAnimatorActivity> main = Robolectric.buildActivity(MainWithOpenAnimatorActivity.class).setup();
        opened.add(main);
        main.get().findViewById(R.id.tv_tab_me).performClick();
        main.get().findViewById(R.id.tv_profile_moments).performClick();
        // Robolectric records the intent the moments entry started without launching it, so the
        // form is built from that intent in its own controller.
        ActivityController<MomentsEditActivity> form = Robolectric.buildActivity(MomentsEditActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        opened.add(form);
        return form.get();
    }

    @Test
    public void aMomentIsPublishedWithItsTextAPhotoAndATagFromTheListPagedTenAtATime() throws Exception {
        MomentsEditActivity form = openMomentsForm(opened);
        ((EditText) form.findViewById(R.id.et_moments_content)).setText("Sunny day");
        form.findViewById(R.id.tv_moments_tag).performClick();
        // Opening the dialog commits a fragment transaction; executing it at once makes the
        // dialog's view available.
        form.getSupportFragmentManager().executePendingTransactions();
        RecyclerView tags = (RecyclerView) form.getSupportFragmentManager().findFragmentByTag("TagsDialog").requireView();
        // First page: ten of the twelve tags.
        awaitFrames(() -> tags.getAdapter().getItemCount() == 10);
        tags.scrollToPosition(9); // the end of the list asks for the next page
        awaitFrames(() -> tags.getAdapter().getItemCount() == 12);
        tags.scrollToPosition(11); // an empty page ends the paging
        // Waits until item 11 is laid out, so it can be clicked.
        awaitFrames(() -> tags.findViewHolderForAdapterPosition(11) != null);
        assertEquals(12, tags.getAdapter().getItemCount());
        tags.findViewHolderForAdapterPosition(11).itemView.performClick();
        // The chosen tag shows on the form with a leading hash sign.
        assertEquals("#tag12", ((TextView) form.findViewById(R.id.tv_moments_tag)).getText().toString());

        form.findViewById(R.id.tv_moments_photos).performClick();
        // The photo button starts a picker; the test answers it with RESULT_OK and one path under
        // extra_result_selection_path.
        Intent pick = shadowOf(form).getNextStartedActivity();
        File photo = new File(app.getCacheDir(), "beach.jpg");
        // Three known bytes, so the upload can be compared byte for byte on the server.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> paths = new ArrayList<>(List.of(photo.getPath()));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_selection_path", paths));
        assertEquals("Photos: 1", ((TextView) form.findViewById(R.id.tv_moments_photos)).getText().toString());

        form.findViewById(R.id.tv_moments_publish).performClick();
        // Publishing is awaited through the comment input turning visible, after which the
        // server's first moment is checked.
        awaitFrames(() -> form.findViewById(R.id.comments_input).getVisibility() == View.VISIBLE);
        JSONObject moment = server.moments().get(0);
        assertEquals("Sunny day", moment.getString("content"));
        assertEquals(12, moment.getLong("tagId"));
        assertArrayEquals(new byte[]{1, 2, 3}, server.momentFile(moment.getJSONArray("files").getString(0)));
        assertFalse(form.findViewById(R.id.tv_moments_publish).isEnabled()); // published once
    }

    @Test
    public void offlineRefreshShowsTheNetworkErrorAndAFailedPageStopsTheSpinners() throws Exception {
        // Built from the app's factory without the dialog, so paging is driven by direct calls.
        TagsViewModel model = AppViewModelFactory.getInstance(app).create(TagsViewModel.class);
        model.refreshData();
        await(() -> model.getList().size() == 10);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so it can be restored after the offline refresh.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        model.refreshData();
        ShadowLooper.idleMainLooper();
        // A refresh with no active network sets showNetWorkErrViewEvent, read after idling the
        // main looper.
        assertEquals(Boolean.TRUE, model.showNetWorkErrViewEvent.getValue());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the server stopped, refresh and loadMore both fail, yet each posts its finished
        // flag and the ten loaded tags stay.
        server.stop();
        model.refreshData(); // a failed pull-to-refresh stops its spinner
        await(() -> Boolean.TRUE.equals(model.refreshFinished.getValue()));
        model.loadMore();
        await(() -> Boolean.TRUE.equals(model.loadMoreFinished.getValue()));
        assertEquals(10, model.getList().size());
    }
}
