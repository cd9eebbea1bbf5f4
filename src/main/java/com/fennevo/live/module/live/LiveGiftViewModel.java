/*
 * A view model behind LiveGiftDialog whose one query, isSendGiftAllowed, forwards to the
 * repository that CommonViewModel holds as mModel.
 */
package com.fennevo.live.module.live;

import android.app.Application;

import androidx.annotation.NonNull;

import com.fennevo.live.data.DataRepository;
import com.fennevo.live.module.common.mvvm.CommonViewModel;

public class LiveGiftViewModel extends CommonViewModel<DataRepository> {

    public LiveGiftViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveGiftViewModel(@NonNull Application application, DataRepository repository) {
        super(application, repository);
    }

    public boolean isSendGiftAllowed() {
        return mModel.isSendGiftAllowed();
    }

}
