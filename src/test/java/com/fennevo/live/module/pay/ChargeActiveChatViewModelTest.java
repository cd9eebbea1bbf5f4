/*
 * Checks that ChargeActiveChatViewModel, built by AppViewModelFactory, reads the balance, chat
 * price and charge type from LocalDataSourceImpl. It also checks that a later saveUserAsset
 * reaches a model that already exists, as a top-up must reach a dialog that is already open.
 */
package com.fennevo.live.module.pay;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChargeActiveChatViewModelTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void chargeDialogGetsTheBalanceThePriceAndTheTypeFromTheStore() {
        LocalDataSourceImpl store = LocalDataSourceImpl.getInstance();
        store.saveUserConfig(new Gson().fromJson("{\"chargeChatPrice\":30,\"chargeActiveType\":2}",
                UserConfigResponse.class));
        // 29 is one diamond short of the 30 price; the second check moves it to exactly the price.
        store.saveUserAsset(29);
        ChargeActiveChatViewModel model = AppViewModelFactory.getInstance(app).create(ChargeActiveChatViewModel.class);
        // The main looper is drained before each read, so any work the model posted to the main
        // thread has run.
        ShadowLooper.idleMainLooper();
        assertEquals(29, model.getUserAsset());
        assertEquals(30, model.getChargeChatPrice());
        assertEquals(2, model.getChargeActiveType());

        store.saveUserAsset(30); // a top-up reaches the open dialog
        ShadowLooper.idleMainLooper();
        assertEquals(30, model.getUserAsset());
    }
}
