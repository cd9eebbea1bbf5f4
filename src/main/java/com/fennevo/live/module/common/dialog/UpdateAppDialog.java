/*
 * Shows an app-update prompt built from an AppVersionResponse passed under the "key" argument.
 * initView fills in the version and prompt text. For type 1 it hides cancel and swallows the back
 * key, so neither closes the dialog. The update button opens the response link with an ACTION_VIEW
 * intent without dismissing, and both buttons send an "update_click" event carrying version, type
 * and an action code. An "update_show" event is sent whether or not a response arrived.
 */
package com.fennevo.live.module.common.dialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.common.architecture.base.BaseDialogFragment;
import com.umeng.analytics.MobclickAgent;
import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.source.http.response.AppVersionResponse;

import org.json.JSONObject;

import unnamed.ErrorLogger;
import unnamed.EventCenter;

public class UpdateAppDialog extends BaseDialogFragment {
    public UpdateAppDialog(String className) {
        super(className);
    }

    @Override
    public AlertDialog.Builder getDialogBuilder() {
        return null;
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_update_app;
    }

    @Override
    public String getClassName() {
        return UpdateAppDialog.class.getName();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        Bundle args = getArguments();

        TextView updateVersionTextView = view.findViewById(R.id.tv_dialog_update_app_tip_version);
        TextView updateTitleTextView = view.findViewById(R.id.tv_dialog_update_app_tip_content);
        TextView cancelTextView = view.findViewById(R.id.tv_dialog_update_app_cancel);
        TextView updateButtonTextView = view.findViewById(R.id.tv_dialog_update_app_confirm);
        // Kept when no response is supplied, so the "update_show" event still carries a version
        // value.
        String version = "没有版本号";

        if (args != null) {
            AppVersionResponse response = (AppVersionResponse) args.getSerializable("key");
            if (response != null) {
                version = response.getVersion();
                updateVersionTextView.setText(String.format(getResources().getString(R.string.update_version), response.getVersion()));
                updateTitleTextView.setText(response.getPromptText());

                //强制升级时禁用返回键
                if (response.getType() == 1) {
                    cancelTextView.setVisibility(View.GONE);
                    // Returns true only for the back key, consuming it; every other key falls
                    // through to normal handling.
                    getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
                }

                //升级按钮点击
                updateButtonTextView.setOnClickListener(v -> {
                    // Launch failures, such as a malformed link, no app to open it, or a null
                    // activity, are reported to Umeng rather than crashing the dialog.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.getLink()));
                        // NEW_TASK starts the link handler in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        MobclickAgent.reportError(VideoChatApp.get(), new Throwable("升级弹窗跳转错误", e));
                    }
                    // A separate try block means the click is still logged even when opening the
                    // link failed.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("app_version", response.getVersion());
                        jsonObject.put("type", response.getType() == 1 ? "1" : "2");
                        // Action codes: "1-1" is an update click on a forced prompt, "2-2" an
                        // update click on an optional one, and "2-1" (below) a cancel; type is "1"
                        // for forced and "2" otherwise.
                        jsonObject.put("action", response.getType() == 1 ? "1-1" : "2-2");
                        EventCenter.getInstance().sendEvent("update_click", jsonObject);
                    } catch (Exception e) {
                        ErrorLogger.e(EventCenter.TAG, e);
                    }
                });

                //取消按钮点击
                cancelTextView.setOnClickListener(v -> {
                    // Dismissing before building the event means an analytics error cannot keep
                    // the dialog open.
                    dismissAllowingStateLoss();
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("app_version", response.getVersion());
                        jsonObject.put("type", response.getType() == 1 ? "1" : "2");
                        jsonObject.put("action", "2-1");
                        EventCenter.getInstance().sendEvent("update_click", jsonObject);
                    } catch (Exception e) {
                        ErrorLogger.e(EventCenter.TAG, e);
                    }
                });
            }
        }

        // Runs on every show, including when arguments or the response are missing.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("app_version", version);
            EventCenter.getInstance().sendEvent("update_show", jsonObject);
        } catch (Exception e) {
            ErrorLogger.e(EventCenter.TAG, e);
        }

    }
}
