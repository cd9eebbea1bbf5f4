/*
 * Shows a full-screen reward confirmation dialog built from an AdRewardResponse passed in the
 * fragment arguments under the key "data". The create methods pack the response into a Bundle, and
 * initView reads it back, binds the layout, fills the gold and count hint texts, and wires the
 * confirm button. That button runs the optional RewardClickListener and then dismisses the dialog.
 * The click and show listeners are kept only in public fields, not in the arguments Bundle.
 */
package com.fennevo.live.module.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.common.architecture.base.BaseDialogFragment;
import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.AdRewardResponse;
import com.fennevo.live.databinding.DialogRewardDiamondBinding;
import com.gyf.immersionbar.ImmersionBar;


/*
 * @Description: 确认收下弹窗
 */
public class DialogRewardDiamondDialog extends BaseDialogFragment {

    /**
     * Callback for the confirm button; it runs before the dialog dismisses itself.
     */
    public interface RewardClickListener {

        void click();
    }

    public DialogRewardDiamondBinding binding;
    public AdRewardResponse rewardResponse;
    public DialogInterface.OnShowListener onShowListener;
    public RewardClickListener clickListener;

    public DialogRewardDiamondDialog(String tag) {
        super(tag);
    }

    /**
     * Stores the response under "data", the same key initView reads, so AdRewardResponse must be
     * Serializable for putSerializable to accept it.
     */
    public static DialogRewardDiamondDialog create(AdRewardResponse response, String tag) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", response);
        return create(bundle, tag);
    }

    public static DialogRewardDiamondDialog create(Bundle arguments, String tag) {
        DialogRewardDiamondDialog rewardDiamondDialog = new DialogRewardDiamondDialog(tag);
        rewardDiamondDialog.setArguments(arguments);
        return rewardDiamondDialog;
    }
    @Override
    public int initContentView() {
        return R.layout.dialog_reward_diamond;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The response comes from the arguments rather than the constructor, so it is only
        // available once initView runs.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            rewardResponse = (AdRewardResponse) arguments.getSerializable("data");
        }
        binding = DataBindingUtil.bind(view);
        // With no response, or a layout that has no data binding, the method returns early: the
        // hint texts keep their layout defaults and no click listener is attached to the confirm
        // button here.
        if (rewardResponse == null || binding == null) {
            return;
        }
        binding.tvRewardDiamondHint.setText(getString(R.string.reward_diamond_hint, rewardResponse.getGold()));
        // A count of -1 hides the watch hint with INVISIBLE, which keeps its space so the layout
        // does not shift; any other value, such as 3, is formatted into text_reward_watch_hint.
        if (rewardResponse.getCount() == -1) {
            binding.tvRewardWatchHint.setVisibility(View.INVISIBLE);
        } else {
            binding.tvRewardWatchHint.setText(getString(R.string.text_reward_watch_hint, rewardResponse.getCount()));
        }
        // The listener is called before dismissAllowingStateLoss, and that call still dismisses
        // after the host state has been saved.
        binding.tvRewardConfirm.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.click();
            }
            dismissAllowingStateLoss();
        });

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first show, so the listener fires again each
        // time the screen comes back to the foreground.
        if(onShowListener!=null){
            onShowListener.onShow(getDialog());
        }
        ImmersionBar.with(this).init();
    }

    @Override
    public String getClassName() {
        return DialogRewardDiamondDialog.class.getName();
    }

    /**
     * Makes the window fill the screen: decor padding is removed, width and height are set to
     * MATCH_PARENT, and status and navigation bars become translucent. An empty ColorDrawable
     * replaces the default window background, and animStyle is applied only when it is nonzero.
     */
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

    public void setOnBtnClickListener(RewardClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }
}
