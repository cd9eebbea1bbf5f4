/*
 * Checks that the live-gift and chat-gift view models both answer isSendGiftAllowed from the same
 * flag saved in LocalDataSourceImpl, and that each picks up a change made after it was created.
 */
package com.fennevo.live.module.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.im.widget.input.GiftViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SendGiftAllowedTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void liveGiftDialogMayGiftUntilTheServerLimitsTheUser() {
        LiveGiftViewModel model = AppViewModelFactory.getInstance(app).create(LiveGiftViewModel.class);
        assertTrue(model.isSendGiftAllowed()); // nothing kept yet

        LocalDataSourceImpl.getInstance().saveSendGiftAllowed(false);
        // Same model instance as above, so the flag is read on each call and not fixed at
        // creation.
        assertFalse(model.isSendGiftAllowed());
    }

    @Test
    public void chatGiftPanelFollowsTheSameKeptAnswer() {
        LocalDataSourceImpl.getInstance().saveSendGiftAllowed(false);
        // Created after false is stored; the switch to true below shows that later changes are
        // seen as well.
        GiftViewModel model = AppViewModelFactory.getInstance(app).create(GiftViewModel.class);
        assertFalse(model.isSendGiftAllowed());

        LocalDataSourceImpl.getInstance().saveSendGiftAllowed(true);
        assertTrue(model.isSendGiftAllowed());
    }
}
