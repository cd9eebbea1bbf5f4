package com.fennevo.live.module.login;

import android.app.Application;

import androidx.annotation.NonNull;

import com.common.architecture.http.base.BaseResponse;
import com.common.architecture.http.exception.HttpError;
import com.common.architecture.livedata.SingleLiveEvent;
import com.fennevo.live.R;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.source.http.request.LoginRequestBean;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.module.common.mvvm.CommonViewModel;

import unnamed.HttpCall;
import unnamed.ResponseCallback;
import unnamed.ToastUtils;

/**
 * Signs an account in with the server: a known account's user is kept (signedInEvent); an account
 * the server has never seen goes on to sign up (registerEvent, with the sign-in's request). Also
 * has the server send an email address its sign-in code (codeSentEvent).
 */
public class LoginViewModel extends CommonViewModel<DataRepository> {

    /** The server's answer for an account that has not signed up. */
    public static final int CODE_NO_ACCOUNT = 1205;

    public final SingleLiveEvent<UserInfoEntity> signedInEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<LoginRequestBean> registerEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<String> codeSentEvent = new SingleLiveEvent<>();

    public LoginViewModel(@NonNull Application application, DataRepository model) {
        super(application, model);
    }

    /** code: the email code for an email account, else null. */
    public void login(LoginRequestBean bean, String code) {
        mModel.login(bean, code).bindUntilDestroy(this).enqueue(new ResponseCallback<BaseResponse<UserInfoEntity>>() {
            @Override
            public void onSuccess(HttpCall<BaseResponse<UserInfoEntity>> call, BaseResponse<UserInfoEntity> response) {
                if (response.isSuccess() && response.getData() != null) {
                    mModel.saveUserInfo(response.getData());
                    mModel.saveUserAsset(response.getData().getBalance());
                    signedInEvent.setValue(response.getData());
                } else if (response.getCode() == CODE_NO_ACCOUNT) {
                    registerEvent.setValue(bean);
                } else {
                    ToastUtils.showShort(response.getMsg());
                }
            }

            @Override
            public void onError(HttpCall<BaseResponse<UserInfoEntity>> call, HttpError error) {
                super.onError(call, error);
                ToastUtils.showShort(getApplication().getString(R.string.live_facebook_error));
            }
        });
    }

    public void sendEmailCode(String email) {
        mModel.sendEmailCode(email).bindUntilDestroy(this).enqueue(new ResponseCallback<BaseResponse<Object>>() {
            @Override
            public void onSuccess(HttpCall<BaseResponse<Object>> call, BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    codeSentEvent.setValue(email);
                } else {
                    ToastUtils.showShort(response.getMsg());
                }
            }

            @Override
            public void onError(HttpCall<BaseResponse<Object>> call, HttpError error) {
                super.onError(call, error);
                ToastUtils.showShort(getApplication().getString(R.string.live_facebook_error));
            }
        });
    }
}
