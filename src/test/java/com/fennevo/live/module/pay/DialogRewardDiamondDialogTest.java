package com.fennevo.live.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.fennevo.live.data.source.http.response.AdRewardResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogRewardDiamondDialogTest {

    private DialogRewardDiamondDialog show(String rewardJson, List<String> calls) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogRewardDiamondDialog dialog = DialogRewardDiamondDialog.create(new Gson().fromJson(rewardJson, AdRewardResponse.class), "reward");
        dialog.clickListener = () -> calls.add("click");
        dialog.onShowListener = d -> calls.add("show");
        dialog.show(activity.getSupportFragmentManager(), "reward");
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void rewardIsShownAndOkTellsTheListenerThenCloses() {
        List<String> calls = new ArrayList<>();
        DialogRewardDiamondDialog dialog = show("{\"gold\":30,\"count\":2}", calls);

        assertEquals("You got 30 diamonds", dialog.binding.f.getText().toString());
        assertEquals("2 more ads to watch today", dialog.binding.e.getText().toString());
        dialog.binding.d.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("show", "click"), calls);
        assertNull(dialog.getDialog());
    }

    @Test
    public void unlimitedCountHidesTheWatchLineAndKeepsItsSpace() {
        DialogRewardDiamondDialog dialog = show("{\"gold\":10,\"count\":-1}", new ArrayList<>());
        assertEquals(View.INVISIBLE, dialog.binding.e.getVisibility());
        assertFalse(dialog.binding.e.getText().length() > 0);
    }
}
