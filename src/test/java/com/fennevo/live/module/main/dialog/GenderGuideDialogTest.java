/*
 * Robolectric tests of the gender guide dialog, which offers the user a gender filter for matching
 * at a price in gold. A test either queues the dialog on a plain FragmentActivity through
 * WindowQueue at priority 10 (show), or starts the real main screen through HomeLauncher and takes
 * the guide that screen shows (launch). The ApiServer answers a gender_price of 30 unless a test
 * overrides it. bus records the gender-changed token and the getFrom() of each RandomMatchEvent,
 * in arrival order. tearDown dismisses the dialogs left on the plain activity and closes the main
 * screen if one was started, because WindowQueue outlives each test.
 */
package com.fennevo.live.module.main.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fennevo.live.R;
import com.fennevo.live.data.eventbus.RandomMatchEvent;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.main.HomeLauncher;
import com.fennevo.live.module.main.MainWithOpenAnimatorActivity;
import com.fennevo.live.module.shop.ShopActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.AnalyticsHost;
import standin.ApiServer;
import unnamed.EventBus;
import unnamed.WindowQueue;
import unnamed.WindowRequest;

@RunWith(RobolectricTestRunner.class)
public class GenderGuideDialogTest {

    private ApiServer server;
    private FragmentActivity activity;
    /**
     * Gets "changed" for the selection token and getFrom() for each RandomMatchEvent, so one list
     * checks both the events and their order.
     */
    private final List<String> bus = new ArrayList<>();
    /**
     * Set only by launch; it stays null in tests that use show, which is why tearDown checks it
     * before closing.
     */
    private ActivityController<MainWithOpenAnimatorActivity> main;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ApiClient.setBaseUrl(server.url());
        // A price of 30 gold, which the tests set against balances of 100 (enough) and 10 (too
        // little).
        server.putStartData("gender_price", 30);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Clears analytics events left by earlier tests, because lastClick takes the last matching
        // event in the list.
        AnalyticsHost.events().clear();
        EventBus.getDefault().register(this, "token_check_gender_select_changed", () -> bus.add("changed"));
        EventBus.getDefault().register(this, RandomMatchEvent.class, RandomMatchEvent.class, e -> bus.add(e.getFrom()));
    }

    @After
    public void tearDown() {
        // the queue lives as long as the app: close what this test left showing
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            ((androidx.fragment.app.DialogFragment) f).dismissAllowingStateLoss();
        }
        ShadowLooper.idleMainLooper();
        if (main != null) {
            HomeLauncher.close(main);
        }
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    private static void signIn(int gender, int gold) {
        // Builds the user from JSON that holds only uid and gender; the gold balance is saved
        // separately below.
        LocalDataSourceImpl.getInstance().saveUserInfo(new Gson().fromJson("{\"uid\":7,\"gender\":" + gender + "}", UserInfoEntity.class));
        LocalDataSourceImpl.getInstance().saveUserAsset(gold);
    }

    /** Queues the guide as the main screen does and waits for its price. */
    private GenderGuideDialog show() {
        GenderGuideDialog dialog = GenderGuideDialog.create("main");
        WindowQueue.getInstance().showWindow(activity, activity.getSupportFragmentManager(),
                new WindowRequest.WindowRequestBuilder().window(dialog).priority(10).build());
        // The idle runs the queued show and its fragment commit; the price request may still be
        // pending, so tests await it where they need it.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static View view(GenderGuideDialog dialog, int id) {
        return dialog.requireView().findViewById(id);
    }

    private static TextView view(GenderGuideDialog dialog, int cardId, int id) {
        return view(dialog, cardId).findViewById(id);
    }

    private String lastClick() {
        // Keeps the last gender_guide_click event; if none was logged, click stays null and the
        // return line throws a NullPointerException, which fails the test.
        AnalyticsHost.Event click = null;
        for (AnalyticsHost.Event event : AnalyticsHost.events()) {
            click = event.name.equals("gender_guide_click") ? event : click;
        }
        // Returns name, select and confirm separated by spaces, for example "gender_guide_click 0
        // 1" when the female card is confirmed.
        return click.name + " " + click.params.getString("select") + " " + click.params.getString("confirm");
    }

    /** The guide the main screen shows at its start to a user who filters her own gender. */
    private GenderGuideDialog launch(int gold) {
        LocalDataSourceImpl.getInstance().saveUserAsset(gold);
        // Starts the main screen against this server with an empty config; the guide is then
        // looked up by its class-name tag and is null if the screen did not show it.
        main = HomeLauncher.launch(server, "{}", 0);
        return (GenderGuideDialog) main.get().getSupportFragmentManager().findFragmentByTag(GenderGuideDialog.class.getName());
    }

    @Test
    public void confirmAppliesTheOppositeGenderFilterAndStartsMatchingOnTheHomePage() {
        GenderGuideDialog dialog = launch(100);
        assertTrue(WindowQueue.getInstance().hasShowingWindow());
        // The price arrives asynchronously; waiting for the male card's price text keeps the
        // assertions below from running before the request completes.
        await(() -> view(dialog, R.id.include_male, R.id.tv_price).getText().length() > 0);
        assertEquals("30", view(dialog, R.id.include_female, R.id.tv_price).getText().toString());
        assertEquals("100", ((TextView) view(dialog, R.id.tv_gold)).getText().toString());
        assertEquals(View.VISIBLE, view(dialog, R.id.include_male).getVisibility());
        assertEquals(1, dialog.selectPosition); // preselected: the male card for a user of gender 0

        view(dialog, R.id.include_female).performClick();
        view(dialog, R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();

        // Confirming the female card stores position 0 as the filter, then the changed token and a
        // RandomMatchEvent from gender_random follow, in that order.
        assertEquals(0, LocalDataSourceImpl.getInstance().getSelectPosition());
        assertEquals(List.of("changed", "gender_random"), bus);
        assertEquals("gender_guide_click 0 1", lastClick());
        assertFalse(dialog.isAdded());
        // After confirming, the dialog is removed and the queue has no window showing.
        assertFalse(WindowQueue.getInstance().hasShowingWindow());
        // the home page asked the server for a partner: no one yet
        await(() -> main.get().findViewById(R.id.tv_home_match_state).getVisibility() == View.VISIBLE);
    }

    @Test
    public void closeIsReportedAsNotConfirmed() {
        signIn(0, 100);
        GenderGuideDialog dialog = show();
        // Closing reports the preselected card (select 1) with confirm 0, and posts nothing on the
        // bus.
        view(dialog, R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("gender_guide_click 1 0", lastClick()); // closed, not confirmed
        assertTrue(bus.isEmpty());
    }

    @Test
    public void aShortBalanceOpensTheShopAndKeepsTheGuideOpen() {
        // 10 gold is below the price of 30, so confirming opens ShopActivity with the
        // insufficient-balance toast, and the guide stays added.
        GenderGuideDialog dialog = launch(10);
        await(() -> view(dialog, R.id.include_male, R.id.tv_price).getText().length() > 0);
        view(dialog, R.id.btn_confirm).performClick();
        assertEquals(ShopActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(activity.getString(R.string.insufficient_balance), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
        assertTrue(bus.isEmpty());
    }

    @Test
    public void withoutAPriceTheConfirmTapIsIgnored() {
        // With no price answered, the dialog shows its error view, and a confirm tap then neither
        // toasts nor closes it.
        server.putStartData("gender_price", null);
        signIn(0, 100);
        GenderGuideDialog dialog = show();
        await(() -> view(dialog, R.id.error_view).getVisibility() == View.VISIBLE);
        view(dialog, R.id.btn_confirm).performClick();
        assertNull(ShadowToast.getLatestToast());
        assertTrue(dialog.isAdded());
    }

    @Test
    public void aUserWhoAlreadyFiltersIsNotShownTheGuideUntilTheQueueReEnablesIt() {
        signIn(0, 100);
        LocalDataSourceImpl.getInstance().setSelectPosition(1); // already filters: neither own gender nor 2
        GenderGuideDialog dialog = show();
        // show still returns the dialog, but the queue does not add it while the stored filter is
        // 1.
        assertFalse(dialog.isAdded());
        assertFalse(WindowQueue.getInstance().hasShowingWindow());

        // With the filter at 2, the guide is re-enabled by its class name, and continueShow reruns
        // the queue on the same activity, which commits the guide under that tag.
        LocalDataSourceImpl.getInstance().setSelectPosition(2);
        WindowQueue.getInstance().enableWindow(GenderGuideDialog.class.getName());
        WindowQueue.getInstance().continueShow(activity, activity.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(GenderGuideDialog.class.getName()));
    }
}
