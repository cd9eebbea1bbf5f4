/*
 * Exercises DeveloperActivity and the IMDeveloperFragment it opens inside CommonContainerActivity.
 * Each test gets a fresh API server and IM server, and the API base URL is pointed at the API
 * server before any screen is built. The tests cover the local-time switch and how it changes
 * ServerTimeProvider's clock, the install and navigation buttons, the kill-app button under a
 * SecurityManager that turns System.exit into an exception, and saving a dev IM host and
 * reconnecting to it.
 */
package com.fennevo.live.module.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.common.CommonContainerActivity;
import com.fennevo.live.module.task.MissionRewardsActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;
import standin.ImServer;
import unnamed.EventBus;
import unnamed.ImClientManager;
import unnamed.ImSession;
import unnamed.Installer;
import unnamed.ServerTimeProvider;

/** The developer screen and its IM settings page, against the API and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperActivityTest {
    /**
     * This is one hour in milliseconds; the clock checks allow half of it either way.
     */
    private static final long HOUR = 3_600_000;
    private ApiServer api;
    private ImServer im;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        im = new ImServer();
        // This must run before any activity starts, so that its API calls reach this server.
        ApiClient.setBaseUrl(api.url());
    }

    @After
    public void tearDown() {
        // The IM client is closed before the server it may be connected to is stopped.
        ImClientManager.getInstance().close();
        im.stop();
        api.stop();
    }

    @Test
    public void localTimeSwitchDoKitAndTheScreensItOpens() {
        // The API server reports a clock one hour ahead, so server time and device time differ by
        // HOUR.
        api.setClockSkew(HOUR);
        DeveloperActivity activity = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        CompoundButton localTime = activity.findViewById(R.id.switch_local_time);
        assertFalse(localTime.isChecked());

        localTime.setChecked(true);
        assertTrue(LocalDataSourceImpl.getInstance().getIMDevConfig().isUseLocaleTime());
        // With local time on, real time follows the device clock, staying within 30 minutes of
        // currentTimeMillis.
        assertTrue(Math.abs(ServerTimeProvider.get().getRealTime() - System.currentTimeMillis()) < HOUR / 2);
        localTime.setChecked(false);
        // Turning local time off switches back to the server's clock asynchronously. The looper is
        // idled on each poll until real time is about one hour ahead.
        await(() -> {
            ShadowLooper.idleMainLooper();
            return Math.abs(ServerTimeProvider.get().getRealTime() - System.currentTimeMillis() - HOUR) < HOUR / 2;
        });
        localTime.setChecked(true);
        // Turning local time on again takes effect at once, with no wait.
        assertTrue(Math.abs(ServerTimeProvider.get().getRealTime() - System.currentTimeMillis()) < HOUR / 2);

        activity.findViewById(R.id.install_dokit).performClick();
        // The install button passes the product id pId to the installer.
        assertEquals("pId", Installer.productId());
        activity.findViewById(R.id.open_im_developer).performClick();
        Intent container = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonContainerActivity.class.getName(), container.getComponent().getClassName());
        // The IM settings page is opened as a fragment whose canonical class name is passed in the
        // fragment extra.
        assertEquals(IMDeveloperFragment.class.getCanonicalName(), container.getStringExtra("fragment"));
        activity.findViewById(R.id.open_mission_rewards).performClick();
        assertEquals(MissionRewardsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void killAppFinishesTheScreensThenEndsTheProcess() {
        DeveloperActivity activity = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        boolean[] finishAll = new boolean[1];
        // Records whether the button posts the finish-all event before the process is ended.
        EventBus.getDefault().register(this, "token_finish_all_activity", () -> finishAll[0] = true);
        SecurityManager previous = System.getSecurityManager();
        // Swaps in a security manager whose exit check throws, so System.exit cannot stop the test
        // JVM. checkPermission is left empty so that other checks, including restoring the
        // previous manager, pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            activity.findViewById(R.id.kill_app).performClick();
        } finally {
            // The previous manager is restored in finally, so later tests run without the exit
            // block.
            System.setSecurityManager(previous);
            EventBus.getDefault().unregister(this);
        }
        assertTrue(finishAll[0]);
        assertTrue(activity.isFinishing());
        // Robolectric's ShadowProcess records the kill of this process id instead of carrying it
        // out.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aDevHostIsCheckedSavedAndReconnectedTo() {
        // The saved user, uid 7, is the one the IM server should see online after the reconnect.
        LocalDataSourceImpl.getInstance().saveUserInfo(new Gson().fromJson("{\"uid\":7,\"nickname\":\"dev\"}", UserInfoEntity.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonContainerActivity.class)
                .putExtra("fragment", IMDeveloperFragment.class.getCanonicalName());
        CommonContainerActivity activity = Robolectric.buildActivity(CommonContainerActivity.class, intent).setup().get();
        ((CompoundButton) activity.findViewById(R.id.switch_im_dev)).setChecked(true);
        EditText host = activity.findViewById(R.id.et_im_host);

        host.setText("127.0.0.1");
        activity.findViewById(R.id.btn_save_host).performClick();
        assertEquals("Host不规范", ShadowToast.getTextOfLatestToast());
        assertNull(LocalDataSourceImpl.getInstance().getIMDevConfig().getHost());

        host.setText(im.host());
        activity.findViewById(R.id.btn_save_host).performClick();
        IMDevConfig saved = LocalDataSourceImpl.getInstance().getIMDevConfig();
        assertTrue(saved.isEnable());
        assertEquals(im.host(), saved.getHost());
        activity.findViewById(R.id.btn_reconnect).performClick();
        // Reconnecting is asynchronous. The wait ends only when the client is active, the session
        // is connected and the server sees uid 7 online.
        await(() -> ImClientManager.getInstance().isActive() && ImSession.getInstance().isConnected() && im.isOnline(7));
    }
}
