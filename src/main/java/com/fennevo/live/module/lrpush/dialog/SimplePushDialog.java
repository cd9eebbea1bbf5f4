package com.fennevo.live.module.lrpush.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.common.architecture.base.BaseDialogFragment;
import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialogWindow;

/**
 * A push dialog shown as a card: its title, the lines it presents (the anchors' names, an offer),
 * an action button and a close button. The action runs the dialog's action, then closes it.
 */
public abstract class SimplePushDialog extends BaseDialogFragment implements DialogWindow {

    protected final String pageNode;
    private int titleRes;
    private final ArrayList<String> lines = new ArrayList<>();

    public SimplePushDialog(String pageNode) {
        super(pageNode);
        this.pageNode = pageNode;
    }

    protected void setContent(int titleRes, List<String> lines) {
        this.titleRes = titleRes;
        this.lines.addAll(lines);
    }

    /** The anchors' names. */
    static List<String> names(List<FairyBoardResponseData.FairyBoardResponse> records) {
        List<String> names = new ArrayList<>();
        for (FairyBoardResponseData.FairyBoardResponse record : records) {
            names.add(record.getUsername());
        }
        return names;
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_push_simple;
    }

    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public AlertDialog.Builder getDialogBuilder() {
        return null;
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_push_title)).setText(titleRes);
        ((TextView) view.findViewById(R.id.tv_push_lines)).setText(TextUtils.join("\n", lines));
        view.findViewById(R.id.tv_push_action).setOnClickListener(v -> {
            onAction();
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.iv_push_close).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    /** What the action button does before the dialog closes; nothing more than closing here. */
    protected void onAction() {
    }

    /** Shows the dialog under its class name unless the activity is going away. */
    @Override
    public void showDialog(Activity activity, FragmentManager fragmentManager) {
        if (activity != null && !activity.isFinishing() && !fragmentManager.isStateSaved()) {
            show(fragmentManager, getClassName());
        }
    }
}
