package com.common.architecture.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import unnamed.DialogWindow;

/**
 * Base of the app's dialogs: a content layout, an optional AlertDialog builder in place of the
 * plain dialog, a hook to fill the view, and a hook to size the window when it shows. The class
 * name the subclass gives is the dialog's key in the window queue.
 */
public abstract class BaseDialogFragment extends DialogFragment implements DialogWindow {

    /** Told when the user confirms the dialog's offer. */
    public interface OnDialogConfirmListener {
        void onConfirm(DialogFragment dialog);
    }

    protected final String tag;
    protected OnDialogConfirmListener dialogConfirmListener;
    /** The window animation style a subclass applies when it sizes the dialog; 0 for none. */
    protected int animStyle;
    private boolean transparentTheme;

    public BaseDialogFragment(String tag) {
        this.tag = tag;
    }

    /** Whether the dialog's window has no background of its own. */
    public void setTransparentTheme(boolean transparentTheme) {
        this.transparentTheme = transparentTheme;
    }

    public void setDialogConfirmListener(OnDialogConfirmListener listener) {
        this.dialogConfirmListener = listener;
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    /** Shows the dialog under the tag the subclass gave. */
    public void show(FragmentManager manager) {
        show(manager, tag);
    }

    /** Shows the dialog under its class name unless the activity is going away. */
    public void showDialog(Activity activity, FragmentManager fragmentManager) {
        if (activity != null && !activity.isFinishing() && !fragmentManager.isStateSaved()) {
            show(fragmentManager, getClassName());
        }
    }

    public abstract int initContentView();

    public abstract String getClassName();

    /**
     * A builder for the dialog, or null for a plain dialog around the content view.
     */
    public abstract AlertDialog.Builder getDialogBuilder();

    public void initView(View view) {
    }

    public void setDialogSize() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = getDialogBuilder();
        Dialog dialog = builder != null ? builder.create() : super.onCreateDialog(savedInstanceState);
        if (transparentTheme && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(initContentView(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        setDialogSize();
    }
}
