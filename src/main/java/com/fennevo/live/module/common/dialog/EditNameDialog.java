/*
 * Lets the user edit the nickname, starting from the "key" argument when one is given. The host
 * receives the trimmed text through EditNameListener when confirm is tapped, and the dialog then
 * closes. There is no check on length or emptiness, so the listener can receive an empty string.
 */
package com.fennevo.live.module.common.dialog;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.common.architecture.base.BaseDialogFragment;
import com.fennevo.live.R;

/**
 * Edits the nickname, starting from the "key" argument; confirm hands the trimmed text on.
 */
public class EditNameDialog extends BaseDialogFragment {

    public interface EditNameListener {
        void getSelectedName(String name);
    }

    private EditNameListener listener;

    public EditNameDialog(String tag) {
        super(tag);
    }

    public void setListener(EditNameListener listener) {
        this.listener = listener;
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_edit_name;
    }

    @Override
    public String getClassName() {
        return tag;
    }

    @Override
    public AlertDialog.Builder getDialogBuilder() {
        return null;
    }

    @Override
    public void initView(View view) {
        EditText nameView = view.findViewById(R.id.et_name);
        Bundle arguments = getArguments();
        // Without arguments or a "key" string, the field starts empty.
        if (arguments != null && arguments.getString("key") != null) {
            nameView.setText(arguments.getString("key"));
            // Puts the cursor after the preset name so typing continues at its end.
            nameView.setSelection(nameView.length());
        }
        view.findViewById(R.id.tv_name_confirm).setOnClickListener(v -> {
            if (listener != null) {
                // Leading and trailing spaces are trimmed, so input of only spaces arrives as "".
                listener.getSelectedName(nameView.getText().toString().trim());
            }
            dismissAllowingStateLoss();
        });
    }
}
