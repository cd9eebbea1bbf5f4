package com.fennevo.live.module.live;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.databinding.FragmentHomeBinding;
import com.fennevo.live.databinding.LayoutHomeMatchEntranceBinding;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.AnalyticsHost;
import unnamed.AvatarPool;
import unnamed.DensityUtils2;
import unnamed.EventBus;
import unnamed.FairyBoardAvatarPool;

@RunWith(RobolectricTestRunner.class)
public class HomeMatchEntranceTest {

    private final List<String> clicks = new ArrayList<>();
    private int refreshes;
    private HomeMatchEntrance entrance;
    private LayoutHomeMatchEntranceBinding views;

    @Before
    public void setUp() {
        List<String> avatars = Arrays.asList("a1", "a2", "a3", "a4", "a5", "a6", "a7");
        AvatarPool.get().setRealAvatar(avatars);
        FairyBoardAvatarPool.setAvatars(avatars);
        EventBus.getDefault().register(this, "token_group_match_refresh_avatar", () -> refreshes++);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private void open(String config) {
        LocalDataSourceImpl.getInstance().saveUserConfig(new Gson().fromJson(config, UserConfigResponse.class));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentHomeBinding binding = FragmentHomeBinding.inflate(activity.getLayoutInflater(), null, false);
        activity.setContentView(binding.getRoot());
        LiveViewModel viewModel = AppViewModelFactory.getInstance(RuntimeEnvironment.getApplication()).create(LiveViewModel.class);
        entrance = new HomeMatchEntrance(binding, viewModel, new HomeMatchEntrance.ActionListener() {
            @Override
            public void onStartFairyBoard() {
                clicks.add("fairy board");
            }

            @Override
            public void onStartGroupMatch() {
                clicks.add("group match");
            }
        });
        views = binding.layoutMatchEntrance;
    }

    private List<String> supportFunctions() {
        ArrayList<String> list = new ArrayList<>();
        entrance.addSupportFunctions(list);
        return list;
    }

    @Test
    public void bothEntriesShowSideBySideWithThreeAvatarsEach() {
        open("{\"fairyBoardLocation\":\"US\",\"multipleMatchEnable\":1}");
        assertEquals(View.VISIBLE, views.getRoot().getVisibility());
        assertEquals(View.VISIBLE, views.layoutFairyBoard.getVisibility());
        assertEquals(View.VISIBLE, views.layoutGroupMatch.getVisibility());
        assertEquals(DensityUtils2.dp2px(8.0F), ((ConstraintLayout.LayoutParams) views.ivEntranceStart.getLayoutParams()).getMarginEnd());
        assertEquals(Arrays.asList("4", "14"), supportFunctions());
        assertEquals("home_fairy_board_show", AnalyticsHost.events().get(AnalyticsHost.events().size() - 1).name);

        entrance.onResume();
        assertEquals(3, views.fairyBoardAvatars.getChildCount());
        assertEquals(3, views.groupMatchAvatars.getChildCount());
    }

    @Test
    public void groupMatchAloneShowsSixAvatarsAndNoFairyBoard() {
        open("{\"multipleMatchEnable\":1}");
        assertEquals(View.GONE, views.layoutFairyBoard.getVisibility());
        assertEquals(View.VISIBLE, views.layoutGroupMatch.getVisibility());
        assertEquals(0, ((ConstraintLayout.LayoutParams) views.ivEntranceStart.getLayoutParams()).getMarginEnd());
        assertEquals(Arrays.asList("14"), supportFunctions());
        entrance.onResume();
        assertEquals(6, views.groupMatchAvatars.getChildCount());
        assertEquals(0, views.fairyBoardAvatars.getChildCount());
    }

    @Test
    public void neitherEntryKeepsTheContainerHidden() {
        open("{\"fairyBoardLocation\":\"\",\"multipleMatchEnable\":2}");
        assertEquals(View.GONE, views.getRoot().getVisibility());
        assertEquals(new ArrayList<String>(), supportFunctions());
    }

    @Test
    public void clicksStartTheirEntryAndAreTracked() {
        open("{\"fairyBoardLocation\":\"US\",\"multipleMatchEnable\":1,\"homeStyle\":2}");
        views.layoutFairyBoard.performClick();
        AnalyticsHost.Event event = AnalyticsHost.events().get(AnalyticsHost.events().size() - 1);
        assertEquals("home_page_click", event.name);
        assertEquals("2", event.params.getString("style"));
        assertEquals("4", event.params.getString("function"));
        views.layoutGroupMatch.performClick();
        assertEquals("14", AnalyticsHost.events().get(AnalyticsHost.events().size() - 1).params.getString("function"));
        assertEquals(Arrays.asList("fairy board", "group match"), clicks);
    }

    @Test
    public void avatarsRefreshEveryMinuteOnlyWhileResumed() {
        open("{\"multipleMatchEnable\":1}");
        entrance.onResume();
        assertEquals(1, refreshes);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(3, refreshes);

        entrance.onPause();
        ShadowLooper.idleMainLooper(180, TimeUnit.SECONDS);
        assertEquals(3, refreshes);

        entrance.onResume();
        entrance.onResume(); // one pending run only
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(6, refreshes);

        entrance.onDestroyView();
        ShadowLooper.idleMainLooper(180, TimeUnit.SECONDS);
        assertEquals(6, refreshes);
    }
}
