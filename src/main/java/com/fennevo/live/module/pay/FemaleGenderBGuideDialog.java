/*
 * Shows a full-screen guide dialog that asks the user to change the gender selection, and reports
 * each step to analytics. onViewCreated wires the close and confirm buttons and logs a show event
 * carrying the scene value from TranslateCounter, then resets that value to 0. It also fills a
 * picture-count text with a random number from 50 to 100 and highlights it with a gradient span.
 * Confirm writes select position 1 to LocalDataSource, broadcasts the change, notifies the
 * inherited dialogConfirmListener and dismisses. onDismiss logs gender_guide_close on dismissal.
 */
package com.fennevo.live.module.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.architecture.base.BaseDialogFragment;
import com.fennevo.live.R;
import com.fennevo.live.data.source.LocalDataSource;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import unnamed.EventCenter;
import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.EventTracker;
import unnamed.GradientTextSpan;
import unnamed.TranslateCounter;

public class FemaleGenderBGuideDialog extends BaseDialogFragment {
    public DialogInterface.OnShowListener onShowListener;
    public LocalDataSource localDataSource = LocalDataSourceImpl.getInstance();

    public FemaleGenderBGuideDialog(String tag) {
        super(tag);
    }

    @Override
    public int initContentView() {
        return R.layout.wg_dialog_bgender_guide_layout;
    }

    @Override
    public String getClassName() {
        return FemaleGenderBGuideDialog.class.getName();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * This also runs after a confirm, so a confirmed dialog logs both gender_guide_ok and
     * gender_guide_close.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        EventTracker.getInstance().sendEvent("gender_guide_close");
    }

    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar.with(this).init();
    }

    @Override
    public void setDialogSize() {
        if (getDialog() != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            Window window = getDialog().getWindow();
            if (animStyle != 0) {
                window.setWindowAnimations(animStyle);
            }
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable());
        }
    }

    @Override
    public AlertDialog.Builder getDialogBuilder() {
        return null;
    }

    public void setOnDialogShowListener(final DialogInterface.OnShowListener listener) {
        this.onShowListener = listener;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Closing only dismisses the dialog and leaves the stored selection unchanged.
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // The position is written before the broadcast, so any receiver that reads it back
            // from LocalDataSource sees 1.
            localDataSource.setSelectPosition(1);
            EventBus.getDefault().sendNoMsg("token_check_gender_select_changed");
            if (dialogConfirmListener != null) {
                dialogConfirmListener.onConfirm(this);
            }
            Map<String, Object> eventParams = new HashMap<>();
            // The user's asset value is sent as a string under the key "diamond".
            eventParams.put("diamond", String.valueOf(localDataSource.getUserAsset()));
            EventTracker.getInstance().sendEvent( "gender_guide_ok", eventParams);
            dismissAllowingStateLoss();
            EventCenter.getInstance().sendEvent("random_female_popup_click");
        });
        int needGenderGuide = TranslateCounter.get().getNeedGenderGuide();
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("scene", String.valueOf(needGenderGuide));
        EventTracker.getInstance().sendEvent( "gender_guide_show", eventParams);
        TranslateCounter.get().setNeedGanderGuide(0);
        // The show listener is called from onViewCreated, so it fires once per view creation
        // rather than on each resume.
        if (onShowListener != null) {
            onShowListener.onShow(getDialog());
        }
        // If anything in the text setup throws, for example a missing view, the error goes to
        // ErrorLogger and the popup-show event below is still sent.
        try {
            TextView tv_picture_num = view.findViewById(R.id.tv_picture_num);
            // nextInt(51) yields 0 to 50, and adding 50 gives 50 to 100; for example, a draw of 37
            // becomes "87".
            String num = String.valueOf(new Random().nextInt(51) + 50);
            String str = getString(R.string.tx_pictures_chat, num);
            // indexOf finds the first place the number's digits appear in the formatted text; at
            // -1 the text is shown without styling. If the digits start at 10, "87" is spanned
            // over 10 to 12, with the end exclusive.
            int startNum = str.indexOf(num);
            SpannableString spannableString = new SpannableString(str);
            if (startNum >= 0) {
                spannableString.setSpan(new GradientTextSpan(Color.parseColor("#FFFFFF"), Color.parseColor("#FF534B")),
                        startNum, startNum + num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_picture_num.setText(spannableString);
        } catch (Exception e) {
            ErrorLogger.e(e);
        }
        EventCenter.getInstance().sendEvent("random_female_popup_show");
    }

    /**
     * Math.random returns a value in [0, 1), and the int cast truncates it, so with integer bounds
     * the result runs from min to max minus 1. For example, min 50 and max 101 give 50 to 100.
     */
    public int getRandomNumber(int min, int max) {
        return (int) (Math.random() * (max - min) + min);
    }

}
