/*
 * Checks that isVideoCallConfirmPrice follows whatever user config is stored at the moment of the
 * call. It is false before any config is saved, true for 1, and false again for 2.
 */
package com.fennevo.live.module.lrpush.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FieryVideoPushVideoModelTest {

    @Test
    public void videoCallAsksToConfirmThePriceOnlyWhenTheServerSaysOne() {
        Application app = RuntimeEnvironment.getApplication();
        // The model is built through the app's factory, and the one instance sees later saves, so
        // the flag is not fixed when the model is created.
        FieryVideoPushVideoModel model = AppViewModelFactory.getInstance(app).create(FieryVideoPushVideoModel.class);
        assertFalse(model.isVideoCallConfirmPrice()); // nothing configured yet
        LocalDataSourceImpl.getInstance().saveUserConfig(
                new Gson().fromJson("{\"videoCallConfirmPrice\":1}", UserConfigResponse.class));
        assertTrue(model.isVideoCallConfirmPrice());
        LocalDataSourceImpl.getInstance().saveUserConfig(
                new Gson().fromJson("{\"videoCallConfirmPrice\":2}", UserConfigResponse.class));
        // Any value other than 1, such as 2, turns the confirm step off.
        assertFalse(model.isVideoCallConfirmPrice());
    }
}
