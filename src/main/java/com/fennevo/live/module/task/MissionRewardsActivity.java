package com.fennevo.live.module.task;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fennevo.live.R;

/** The mission rewards screen, opened from the developer screen; its title is all it shows. */
public class MissionRewardsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.dev_mission_rewards);
    }
}
