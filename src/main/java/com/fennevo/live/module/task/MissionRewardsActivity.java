/*
 * Builds the mission list in code from the daily task response cached by DailyTaskManager, without
 * any network request. Each step of each task becomes one text row. Null tasks and tasks without
 * steps are skipped. If no row results, a single placeholder line is shown instead.
 */
package com.fennevo.live.module.task;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.DailyTaskOptionResponse;
import com.fennevo.live.data.source.http.response.DailyTaskResponse;
import com.fennevo.live.data.source.http.response.TaskOptionResponse;

import unnamed.DailyTaskManager;

/**
 * The mission rewards screen (from the Me tab and the developer screen): the daily tasks the server
 * last gave the user (DailyTaskManager), each task's steps as done or not and their award as taken
 * or open.
 */
public class MissionRewardsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.dev_mission_rewards);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setId(R.id.ll_missions);
        // The cache is read once at creation, so the screen does not change if the cached tasks
        // change while it is open.
        DailyTaskResponse tasks = DailyTaskManager.get().getDailyTaskResponse();
        if (tasks != null && tasks.getDailyTaskOptionDtoList() != null) {
            for (DailyTaskOptionResponse task : tasks.getDailyTaskOptionDtoList()) {
                if (task == null || task.getTaskOptionDtoList() == null) {
                    continue;
                }
                for (int i = 0; i < task.getTaskOptionDtoList().size(); i++) {
                    TaskOptionResponse step = task.getTaskOptionDtoList().get(i);
                    TextView row = new TextView(this);
                    // Steps are numbered from 1 within their task, so a task's third step shows 3.
                    // Progress 1 shows as done and receive-award 2 as taken, and any other value
                    // shows as not done or open.
                    row.setText(getString(R.string.mission_step, task.getTaskType(), i + 1,
                            getString(step.getCompletedProgress() == 1 ? R.string.mission_done : R.string.mission_not_done),
                            getString(step.getReceiveAward() == 2 ? R.string.mission_award_taken : R.string.mission_award_open)));
                    list.addView(row);
                }
            }
        }
        // Counting rows rather than tasks also catches a response whose task lists are all empty
        // or null.
        if (list.getChildCount() == 0) {
            TextView none = new TextView(this);
            none.setText(R.string.mission_none);
            list.addView(none);
        }
        setContentView(list);
    }
}
