package com.fennevo.live.data;

import android.app.Application;

import androidx.annotation.NonNull;

import com.common.architecture.livedata.SingleLiveEvent;
import com.fennevo.live.data.eventbus.UserExpiredEvent;
import com.fennevo.live.module.common.mvvm.CommonViewModel;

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
}
