/*
 * Backs ProfileMenuDialog, holding the target user and the friend relation and passing the friend
 * actions on to the app-wide IMViewModel. setImUser either publishes a given relation at once or
 * asks the repository for it. In onCreate it listens for collect and reminder change events and
 * copies them into the relation it holds. Translate settings are read from and written to the
 * repository.
 */
package com.fennevo.live.module.profile;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.android.im.model.IMUser;
import com.common.architecture.http.base.BaseResponse;
import com.common.architecture.http.exception.HttpError;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.IMViewModel;
import com.fennevo.live.data.eventbus.CollectFriendEvent;
import com.fennevo.live.data.eventbus.ReminderFriendEvent;
import com.fennevo.live.data.source.http.response.FriendRelationResponse;
import com.fennevo.live.module.common.mvvm.CommonViewModel;

import unnamed.EventBus;
import unnamed.HttpCall;
import unnamed.ResponseCallback;

public class ProfileMenuViewModel extends CommonViewModel<DataRepository> {
    /**
     * Holds at most one relation, for the user last passed to setImUser; the dialog observes it.
     */
    public MutableLiveData<FriendRelationResponse> friendRelationLiveData;
    public IMUser user;
    /**
     * Set in onCreate; the friend actions dereference it, so they need onCreate to have run first.
     */
    public IMViewModel imViewModel;

    public ProfileMenuViewModel(@NonNull Application application, DataRepository model) {
        super(application, model);
        friendRelationLiveData = new MutableLiveData<>();
    }

    public void blockUser(IMUser user) {
        imViewModel.blockUser(user);
    }

    public void collectFriend(long friendUid, int collect) {
        imViewModel.collectFriend(friendUid, collect);
    }

    public void deleteFriend(long friendUid) {
        imViewModel.deleteFriend(friendUid);
    }

    public int getTranslateMaxCount() {
        return mModel.getTranslateMaxCount();
    }

    public boolean isAutoTranslate() {
        return mModel.isAutoTranslate();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The IMViewModel comes from the application-level provider, so every screen using it
        // shares one instance.
        imViewModel = VideoChatApp.get().getAppViewModelProvider().get(IMViewModel.class);
        // The handler changes the held relation in place without calling setValue, so observers
        // are not notified. Holders of the same object, such as the dialog's friendRelation field,
        // still see the new value.
        EventBus.getDefault().register(this, CollectFriendEvent.class,
                CollectFriendEvent.class,
                event -> {
                    // Events are applied only when they concern the friend whose relation is held;
                    // events for any other uid are dropped.
                    if (friendRelationLiveData.getValue() != null &&
                            friendRelationLiveData.getValue().getFriendUid() == event.getFriendUid()) {
                        friendRelationLiveData.getValue().setCollect(event.isCollect());
                    }
                });

        EventBus.getDefault().register(this, ReminderFriendEvent.class,
                ReminderFriendEvent.class,
                event -> {
                    if (friendRelationLiveData.getValue() != null &&
                            friendRelationLiveData.getValue().getFriendUid() == event.getFriendUid()) {
                        friendRelationLiveData.getValue().setOnlineNotification(event.getReminder());
                    }
                });
    }

    public void reminderFriend(long friendUid, int reminderStatus) {
        imViewModel.reminderFriend(friendUid, reminderStatus);
    }

    public void setAutoTranslate(boolean autoTranslate) {
        mModel.setAutoTranslate(autoTranslate);
    }

    /**
     * A given relation is published synchronously; a null one triggers an asynchronous fetch
     * instead.
     */
    public void setImUser(IMUser user, FriendRelationResponse friendRelation) {
        this.user = user;
        if (friendRelation == null) {
            requestCollectStatus();
        } else {
            friendRelationLiveData.setValue(friendRelation);
        }
    }

    private void requestCollectStatus() {
        // Without a user there is no uid to query, so nothing is published.
        if (user == null) {
            return;
        }
        // bindUntilDestroy ties the request to this view model's lifetime.
        mModel.getFriend("V1", user.getUid())
                .bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<FriendRelationResponse>>() {
                    @Override
                    public void onStart(HttpCall<BaseResponse<FriendRelationResponse>> call) {

                    }

                    @Override
                    public void onSuccess(HttpCall<BaseResponse<FriendRelationResponse>> call, BaseResponse<FriendRelationResponse> response) {
                        // The relation is published only when the response reports success and
                        // code 0; other responses and errors leave the LiveData unchanged.
                        if (response.isSuccess() && response.getCode() == 0) {
                            friendRelationLiveData.setValue(response.getData());
                        }
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<FriendRelationResponse>> call, HttpError e) {

                    }
                });
    }
}
