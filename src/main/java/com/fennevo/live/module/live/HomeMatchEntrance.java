/*
 * Drives the home screen's match entrance block, which can show a fairy-board card, a group-match
 * card, or both, according to the user config read through LiveViewModel. The constructor sets the
 * view up once: it wires each card's click to the ActionListener plus a tracking event, shows the
 * cards the config enables, records their codes in supportFunctions, and narrows both cards when
 * both are shown. The host must pair onResume with onPause. onResume redraws the avatar rows and
 * starts a self-repeating one-minute refresh on refreshHandler, and onPause cancels it. onResume
 * must not follow onDestroyView, because that call leaves refreshHandler null.
 */
package com.fennevo.live.module.live;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennevo.live.R;
import com.fennevo.live.databinding.FragmentHomeBinding;

import java.util.ArrayList;

import unnamed.EventCenter;
import unnamed.AvatarPool;
import unnamed.EventTracker;
import unnamed.EventBus;
import unnamed.DensityUtils;
import unnamed.FairyBoardAvatarPool;

public class HomeMatchEntrance {

    public FragmentHomeBinding binding;
    public LiveViewModel viewModel;
    public ActionListener listener;
    /**
     * Holds the codes "4" and "14" of the cards that are shown, which are the same codes sent with
     * their clicks. It is filled only in initView, so it never changes after construction.
     */
    public ArrayList<String> supportFunctions = new ArrayList<>();
    /**
     * The no-argument Handler is bound to the Looper of the thread that builds this object, so
     * refreshTask runs on that thread.
     */
    public Handler refreshHandler = new Handler();

    public HomeMatchEntrance(FragmentHomeBinding binding, LiveViewModel viewModel, ActionListener listener) {
        this.binding = binding;
        this.viewModel = viewModel;
        this.listener = listener;
        initView();
    }

    private void initView() {
        binding.layoutMatchEntrance.layoutFairyBoard.setOnClickListener(v -> {
            listener.onStartFairyBoard();
            EventTracker.sendHomePageClick(String.valueOf(viewModel.getUserConfig().getHomeStyle()), "4");
        });
        binding.layoutMatchEntrance.layoutGroupMatch.setOnClickListener(v -> {
            listener.onStartGroupMatch();
            EventTracker.sendHomePageClick(String.valueOf(viewModel.getUserConfig().getHomeStyle()), "14");
        });
        // Fairy board is on when its location string is non-empty. Group match is on only when the
        // flag is exactly 1, so 0 or 2 both leave it hidden.
        boolean fairyBoardEnable = !TextUtils.isEmpty(viewModel.getUserConfig().getFairyBoardLocation());
        boolean multipleMatchEnable = viewModel.getUserConfig().getMultipleMatchEnable() == 1;
        // The root is only ever made visible here. With neither feature on, the block keeps the
        // visibility set in the layout.
        if (fairyBoardEnable || multipleMatchEnable) {
            binding.layoutMatchEntrance.getRoot().setVisibility(View.VISIBLE);
        }

        if (fairyBoardEnable) {
            EventCenter.getInstance().sendEvent("home_fairy_board_show");
            supportFunctions.add("4");
            binding.layoutMatchEntrance.layoutFairyBoard.setVisibility(View.VISIBLE);
        }
        if (multipleMatchEnable) {
            supportFunctions.add("14");
            binding.layoutMatchEntrance.layoutGroupMatch.setVisibility(View.VISIBLE);
        }
        // With both cards shown, each gets an 8dp margin toward the other and switches to its
        // half-width image and background.
        if (multipleMatchEnable && fairyBoardEnable) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.layoutMatchEntrance.ivEntranceStart.getLayoutParams();
            layoutParams.setMarginEnd(DensityUtils.dp2px(8.0F));
            binding.layoutMatchEntrance.ivEntranceStart.setLayoutParams(layoutParams);
            binding.layoutMatchEntrance.ivEntranceStart.setImageResource(R.drawable.home_entrance_fairy_board_half);
            binding.layoutMatchEntrance.ivEntranceStart.setBackgroundResource(R.drawable.bg_home_entrance_start_half);
            layoutParams = (ConstraintLayout.LayoutParams) binding.layoutMatchEntrance.viewEntranceEnd.getLayoutParams();
            layoutParams.setMarginStart(DensityUtils.dp2px(8.0F));
            binding.layoutMatchEntrance.viewEntranceEnd.setLayoutParams(layoutParams);
            binding.layoutMatchEntrance.viewEntranceEnd.setBackgroundResource(R.drawable.bg_home_entrance_end_half);
        }
    }

    /**
     * Appends this entrance's codes to the caller's list. Nothing is added when no card is shown,
     * and calling it twice with the same list adds the codes twice.
     */
    public void addSupportFunctions(@NonNull ArrayList<String> validList) {
        if (!supportFunctions.isEmpty()) {
            validList.addAll(supportFunctions);
        }
    }

    /**
     * removeCallbacksAndMessages(null) clears everything still queued on the handler. Nulling the
     * handler then makes a second onDestroyView skip this block.
     */
    public void onDestroyView() {
        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(refreshTask);
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
    }

    public void onResume() {
        convertView();
        refreshAvatar();
    }

    public void onPause() {
        stopRefreshAvatar();
    }

    /**
     * Fairy-board avatars are refreshed only on resume. The count is 3 when the group card shares
     * the row and 6 when it is alone.
     */
    private void convertView() {
        if (binding.layoutMatchEntrance.layoutFairyBoard.getVisibility() == View.VISIBLE) {
            updateFairyBoardView(binding.layoutMatchEntrance.layoutGroupMatch.getVisibility() == View.VISIBLE ? 3 : 6);
        }
    }

    /**
     * Each run re-posts refreshTask for 60000 ms (one minute) later, so the refresh repeats until
     * onPause or onDestroyView removes it. Removing the task first keeps at most one run pending.
     * Each run also broadcasts the group-match avatar token and redraws the group avatars: 3 when
     * the fairy card is also visible, otherwise 6.
     */
    private void refreshAvatar() {
        refreshHandler.removeCallbacks(refreshTask);
        refreshHandler.postDelayed(refreshTask, 60000);
        EventBus.getDefault().sendNoMsg("token_group_match_refresh_avatar");

        if (binding.layoutMatchEntrance.layoutGroupMatch.getVisibility() == View.VISIBLE) {
            updateGroupMatchView(binding.layoutMatchEntrance.layoutFairyBoard.getVisibility() == View.VISIBLE ? 3 : 6);
        }
    }

    private void stopRefreshAvatar() {
        refreshHandler.removeCallbacks(refreshTask);
    }

    /**
     * Calls back into refreshAvatar, which schedules this same Runnable again, forming the
     * periodic loop.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshAvatar();
        }
    };

    private void updateGroupMatchView(int count) {
        binding.layoutMatchEntrance.groupMatchAvatars.setAvatars(AvatarPool.get().getRandomAvatars(count));
    }

    private void updateFairyBoardView(int count) {
        binding.layoutMatchEntrance.fairyBoardAvatars.setAvatars(FairyBoardAvatarPool.getRandomAvatars(count));
    }

    public interface ActionListener {
        void onStartFairyBoard();

        void onStartGroupMatch();
    }

}
