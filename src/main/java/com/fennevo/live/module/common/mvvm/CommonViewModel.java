package com.fennevo.live.module.common.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.common.architecture.http.lifecycle.LifecycleProvider;
import com.common.architecture.livedata.SingleLiveEvent;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventBus;

/**
 * Base of the app's view models: the model (the data repository), the lifecycle of the screen
 * that observes it, requests bound to that lifecycle, and the loading / no-data / network-error
 * view events the screen shows.
 */
public class CommonViewModel<M> extends AndroidViewModel implements LifecycleObserver, LifecycleProvider {

    protected M mModel;

    public final SingleLiveEvent<Boolean> showLoadingViewEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> showNoDataViewEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> showNetWorkErrViewEvent = new SingleLiveEvent<>();
    /** Asks the screen to close (its data is gone, e.g. no signed-in user). */
    public final SingleLiveEvent<Boolean> finishActivityEvent = new SingleLiveEvent<>();

    private final List<Object[]> lifecycleActions = new ArrayList<>();

    public CommonViewModel(@NonNull Application application) {
        this(application, null);
    }

    public CommonViewModel(@NonNull Application application, M model) {
        super(application);
        this.mModel = model;
    }

    public void postShowLoadingViewEvent(boolean show) {
        showLoadingViewEvent.postValue(show);
    }

    public void postShowNoDataViewEvent(boolean show) {
        showNoDataViewEvent.postValue(show);
    }

    public void postShowNetWorkErrViewEvent(boolean show) {
        showNetWorkErrViewEvent.postValue(show);
    }

    public void postFinishActivityEvent() {
        finishActivityEvent.postValue(true);
    }

    @Override
    public synchronized void runOnLifecycleEvent(Lifecycle.Event event, Runnable action) {
        lifecycleActions.add(new Object[]{event, action});
    }

    private void dispatch(Lifecycle.Event event) {
        List<Runnable> due = new ArrayList<>();
        synchronized (this) {
            for (int i = lifecycleActions.size() - 1; i >= 0; i--) {
                if (lifecycleActions.get(i)[0] == event) {
                    due.add((Runnable) lifecycleActions.remove(i)[1]);
                }
            }
        }
        for (Runnable action : due) {
            action.run();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        dispatch(Lifecycle.Event.ON_CREATE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        dispatch(Lifecycle.Event.ON_START);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        dispatch(Lifecycle.Event.ON_RESUME);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        dispatch(Lifecycle.Event.ON_PAUSE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        dispatch(Lifecycle.Event.ON_STOP);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        dispatch(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * A cleared view model ends its bound requests and leaves the event bus.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        dispatch(Lifecycle.Event.ON_DESTROY);
        EventBus.getDefault().unregister(this);
    }

    /** Whether the server marks the signed-in account as a test account. */
    public boolean isTestUser() {
        return getUserConfig().isTestUser();
    }

    /** The user's switches and prices as last stored. */
    public com.fennevo.live.data.source.http.response.UserConfigResponse getUserConfig() {
        return com.fennevo.live.data.source.local.LocalDataSourceImpl.getInstance().getUserConfig();
    }

    /** The signed-in user as last stored, or null. */
    public com.fennevo.live.data.source.http.response.UserInfoEntity getUserInfo() {
        return com.fennevo.live.data.source.local.LocalDataSourceImpl.getInstance().getUserInfo();
    }

    /** The user's diamonds as last stored. */
    public int getGold() {
        return com.fennevo.live.data.source.local.LocalDataSourceImpl.getInstance().getUserAsset();
    }
}
