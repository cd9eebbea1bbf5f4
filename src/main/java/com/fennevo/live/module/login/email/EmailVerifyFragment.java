/*
 * Drives the email code entry step: tapping the get-code button asks the host, through
 * VerifyCodeListener, to send a code and starts a five-minute countdown, and a finished code in
 * the code view goes back to the host through emailLogin. The codeSent flag ties the button and
 * the timer together: it is set when a countdown starts and cleared by onFinish, onCancel or
 * handleBack, so repeat taps during a countdown send nothing. The host must call setEmailContent
 * only after initData has built the timer, because it starts countDownTimer without a null check.
 */
package com.fennevo.live.module.login.email;

import android.os.Bundle;
import android.view.View;

import com.fennevo.live.R;
import com.fennevo.live.databinding.FragmentEmailVerifyBinding;
import com.fennevo.live.ui.base.fragment.BaseBindingFragment;
import com.fennevo.live.ui.widget.VerificationCodeView;

import unnamed.ClickThrottle;
import unnamed.CodeCountDownTimer;
import unnamed.CountDownTimerListener;
import unnamed.LoginEventReporter;
import unnamed.ToastUtils;

public class EmailVerifyFragment extends BaseBindingFragment<FragmentEmailVerifyBinding> {
    /**
     * Optional host callback; both places that call it do nothing while it is null.
     */
    public VerifyCodeListener verifyCodeListener;
    /**
     * Replaced by initTimer on each initData and on each tap that starts a countdown, so the
     * listener always reads whichever instance is current.
     */
    public CodeCountDownTimer countDownTimer;
    public boolean codeSent;

    public EmailVerifyFragment(String pageNode) {
        super(pageNode);
    }

    public static EmailVerifyFragment getInstance(String pageNode) {
        EmailVerifyFragment fragment = new EmailVerifyFragment(pageNode);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void setVerifyCodeListener(VerifyCodeListener verifyCodeListener) {
        this.verifyCodeListener = verifyCodeListener;
    }

    /**
     * Returns the screen to its idle state: resets the countdown, clears codeSent and re-enables
     * the button with its original label, so the next visit can request a fresh code.
     */
    public void handleBack() {
        if (countDownTimer != null) {
            countDownTimer.reset();
        }
        codeSent = false;
        mBinding.verifyCodeView.setEmpty(false);
        mBinding.tvGetCode.setEnabled(true);
        mBinding.tvGetCode.setText(R.string.email_verify_get_code);
    }

    @Override
    public void initData() {
        super.initData();

        initTimer();
    }

    @Override
    public void initListener() {
        super.initListener();
        mBinding.verifyCodeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onTextChange(View view, String content) {

            }

            @Override
            public void onComplete(View view, String content) {
                // Fires when the code view reports a complete entry, and the whole entered code
                // goes to the host for login.
                if (verifyCodeListener != null){
                    verifyCodeListener.emailLogin(content);
                }
            }

            @Override
            public void onReset() {

            }
        });
        mBinding.tvGetCode.setOnClickListener(v -> {
            if (ClickThrottle.isCanClick()) {
                mBinding.verifyCodeView.setEmpty(false);
                // During a running countdown this branch is skipped, so no second code is
                // requested; a new timer is built before it starts.
                if (!codeSent){
                    if (verifyCodeListener != null) {
                        verifyCodeListener.sendCode();
                    }
                    initTimer();
                    codeSent = true;
                    countDownTimer.start();
                }
                // Reported on every tap that ClickThrottle allows, even when no code is sent.
                LoginEventReporter.loginEmailVerifyClickEvent("1");
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        mBinding.verifyCodeView.setEtNumber(6);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown here so its callbacks stop writing to this fragment's views once it
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginEventReporter.loginEmailVerifyShowEvent();
    }

    private void initTimer() {
        // Total of 60 * 5 * 1000 = 300000 ms, with a tick every 1000 ms.
        countDownTimer = new CodeCountDownTimer(60 * 5 * 1000, 1000);
        countDownTimer.setOnCountDownTimerListener(new CountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Reads the timer's remaining time instead of the argument and truncates it to
                // whole seconds, so 299500 ms displays as 299.
                int tick = (int) (countDownTimer.getMillisUntilFinished() / 1000);
                // Skips the update when a tick arrives after the binding is gone.
                if (mBinding != null && mBinding.tvGetCode != null) {
                    mBinding.tvGetCode.setText(getString(R.string.email_verify_countdown, tick));
                }
            }

            @Override
            public void onFinish() {
                // The full countdown has elapsed, so sending is allowed again and the button
                // regains its enabled colour and label.
                codeSent = false;
                mBinding.tvGetCode.setTextColor(getResources().getColor(R.color.email_get_code_enable));
                mBinding.tvGetCode.setEnabled(true);
                mBinding.tvGetCode.setText(R.string.email_verify_get_code);
            }

            @Override
            public void onCancel() {
                codeSent = false;
            }
        });
    }

    /**
     * Called by the host once a code has gone out: shows the address, disables the button in its
     * disabled colour and starts the countdown that onFinish later undoes.
     */
    public void setEmailContent(String email) {
        mBinding.verifyCodeView.setEmpty(true);
        mBinding.tvEmailContent.setText(getString(R.string.email_verify_content, email));
        ToastUtils.showShort(getString(R.string.email_verify_code_sent));
        mBinding.tvGetCode.setTextColor(getResources().getColor(R.color.email_get_code_disable));
        mBinding.tvGetCode.setEnabled(false);
        codeSent = true;
        countDownTimer.start();
    }

    /**
     * sendCode is invoked from the get-code button only when no countdown is running; emailLogin
     * receives the completed code from the code view.
     */
    public interface VerifyCodeListener{
        void sendCode();
        void emailLogin(String code);
    }
}
