/*
 * Sends the sign-up form to the server in one register call. registerLogin first gathers the
 * avatar bytes, then hands them with the request to the repository, and the reply decides the
 * rest. On a successful reply with data, the user is stored in userInfoEntity and saved with its
 * balance before registerResultEvent fires true, so an observer can call getUserInfoEntity as soon
 * as it sees true. A refused reply or a network error shows a toast and then fires false.
 */
package com.fennevo.live.module.login.register;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.architecture.http.base.BaseResponse;
import com.common.architecture.http.exception.HttpError;
import com.common.architecture.livedata.SingleLiveEvent;
import com.fennevo.live.R;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.source.http.request.LoginRequestBean;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.module.common.mvvm.CommonViewModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import unnamed.ErrorLogger;
import unnamed.HttpCall;
import unnamed.ResponseCallback;
import unnamed.ToastUtils;

/**
 * Registers the completed profile form: the sign-up with its avatar (the picked file, else the
 * sign-in's picture) goes to the server; the new user is kept and registerResultEvent says whether
 * the app may go on to the main screen.
 */
public class RegisterViewModel extends CommonViewModel<DataRepository> {

    /**
     * Fires once for each register call: true after the new user is saved, false after a refused
     * reply or a network error.
     */
    public final SingleLiveEvent<Boolean> registerResultEvent = new SingleLiveEvent<>();
    /**
     * Null until a register call succeeds; a later successful call replaces it.
     */
    private UserInfoEntity userInfoEntity;

    public RegisterViewModel(@NonNull Application application, DataRepository model) {
        super(application, model);
    }

    public boolean showAvatarTips() {
        return mModel.showAvatarTips();
    }

    /** The user the server made, once registered. */
    public UserInfoEntity getUserInfoEntity() {
        return userInfoEntity;
    }

    public void registerLogin(Activity activity, LoginRequestBean bean, String avatarPath, Bitmap bitmap) {
        // Starts empty, so the register call still goes out without an avatar when neither source
        // is given or the file can't be read.
        byte[] avatar = new byte[0];
        try {
            if (!TextUtils.isEmpty(avatarPath)) {
                // A non-empty path wins over the bitmap, even when both are given.
                avatar = Files.readAllBytes(new File(avatarPath).toPath());
            } else if (bitmap != null) {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                // Encodes the bitmap as JPEG at quality 90 of 100 into an in-memory stream; the
                // array sent is whatever the encoder wrote there.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                avatar = jpeg.toByteArray();
            }
        } catch (IOException e) {
            // A read failure is only logged; avatar keeps the empty array and the call goes ahead.
            ErrorLogger.e(e);
        }
        mModel.register(bean, avatar).bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<UserInfoEntity>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<UserInfoEntity>> call, BaseResponse<UserInfoEntity> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            // Kept before the save and the event, so getUserInfoEntity already
                            // returns the new user when observers react to true.
                            userInfoEntity = response.getData();
                            mModel.saveUserInfo(userInfoEntity);
                            mModel.saveUserAsset(userInfoEntity.getBalance());
                            registerResultEvent.setValue(true);
                        } else {
                            ToastUtils.showShort(response.getMsg());
                            registerResultEvent.setValue(false);
                        }
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<UserInfoEntity>> call, HttpError error) {
                        super.onError(call, error);
                        // The failure text comes from the activity passed to registerLogin.
                        ToastUtils.showShort(activity.getString(R.string.register_failed));
                        registerResultEvent.setValue(false);
                    }
                });
    }
}
