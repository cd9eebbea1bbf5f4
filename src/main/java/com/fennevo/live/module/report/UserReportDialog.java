/*
 * Lets the user pick a reason from a string-array resource and sends it with the reported user's
 * id and the origin code. The user and the origin travel in the fragment arguments, and initView
 * reads them back. The dialog closes only when the server accepts the report. A rejection or a
 * network error shows a toast and leaves the dialog open so the user can try again.
 */
package com.fennevo.live.module.report;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.im.model.IMUser;
import com.common.architecture.base.BaseDialogFragment;
import com.common.architecture.http.base.BaseResponse;
import com.common.architecture.http.exception.HttpError;
import com.fennevo.live.R;
import com.fennevo.live.data.DataRepository;

import unnamed.HttpCall;
import unnamed.ResponseCallback;
import unnamed.ToastUtils;

/**
 * Reports a user to the server with one of the listed reasons; "from" says where the report was
 * made (5: the profile menu).
 */
public class UserReportDialog extends BaseDialogFragment {

    public UserReportDialog(String tag) {
        super(tag);
    }

    public static UserReportDialog create(IMUser user, int from, String pageNode) {
        UserReportDialog dialog = new UserReportDialog(pageNode);
        Bundle bundle = new Bundle();
        // The IMUser is stored as a Serializable under "bundle_data", and initView casts it back,
        // so the key and the type must match.
        bundle.putSerializable("bundle_data", user);
        bundle.putInt("from", from);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_user_report;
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
        IMUser user = (IMUser) requireArguments().getSerializable("bundle_data");
        int from = requireArguments().getInt("from");
        RadioGroup reasons = view.findViewById(R.id.rg_report_reason);
        for (String reason : getResources().getStringArray(R.array.report_reasons)) {
            RadioButton button = new RadioButton(requireContext());
            // RadioGroup tracks the checked button by its id. Each generated id is unique, so it
            // cannot clash with any other id.
            button.setId(View.generateViewId());
            button.setText(reason);
            reasons.addView(button);
        }
        view.findViewById(R.id.tv_report_submit).setOnClickListener(v -> {
            // With nothing checked, getCheckedRadioButtonId returns -1, findViewById returns null,
            // and an empty reason is sent.
            RadioButton checked = view.findViewById(reasons.getCheckedRadioButtonId());
            String reason = checked == null ? "" : checked.getText().toString();
            // The text is resolved here because getString throws if the fragment is no longer
            // attached when the response arrives.
            String done = getString(R.string.report_done);
            DataRepository.getInstance().reportUser(user.getUid(), reason, from)
                    .enqueue(new ResponseCallback<BaseResponse<Object>>() {
                        @Override
                        public void onSuccess(HttpCall<BaseResponse<Object>> call, BaseResponse<Object> response) {
                            // When the server rejects the report, its message is shown and the
                            // dialog stays open.
                            ToastUtils.showShort(response.isSuccess() ? done : response.getMsg());
                            if (response.isSuccess()) {
                                dismissAllowingStateLoss();
                            }
                        }

                        @Override
                        public void onError(HttpCall<BaseResponse<Object>> call, HttpError error) {
                            super.onError(call, error);
                            ToastUtils.showShort(error.getMessage());
                        }
                    });
        });
    }
}
