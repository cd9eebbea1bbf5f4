package com.fennevo.live.data;

import android.app.Application;

import androidx.annotation.NonNull;

import com.common.architecture.livedata.SingleLiveEvent;
import com.fennevo.live.data.eventbus.UserExpiredEvent;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.module.common.mvvm.CommonViewModel;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;
import unnamed.EventCenter;

/**
 * The application-wide view model of app state that every screen watches (one for the app, from
 * VideoChatApp.getAppViewModelProvider()).
 */
public class AppViewModel extends CommonViewModel<DataRepository> {

    /** Set when the server ends the user's session; the showing screen tells the user. */
    public final SingleLiveEvent<UserExpiredEvent> showExpiredDialogEvent = new SingleLiveEvent<>();

    public AppViewModel(@NonNull Application application, DataRepository model) {
        super(application, model);
    }

    /** Tells analytics who the signed-in user is (id, country). */
    public void initAnalyticsStats() {
        UserInfoEntity user = mModel.getUserInfo();
        if (user == null) {
            return;
        }
        try {
            EventCenter.getInstance().userSet(new JSONObject()
                    .put("uid", String.valueOf(user.getUid()))
                    .put("country", String.valueOf(user.getCountry())));
        } catch (JSONException e) {
            ErrorLogger.e(e);
        }
    }
}
