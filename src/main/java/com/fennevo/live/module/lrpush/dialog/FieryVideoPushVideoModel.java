/*
 * View model for the fiery video push dialog. It adds only a pass-through to the repository's
 * call-price confirmation setting; the gold and user config it uses come from its base class.
 */
package com.fennevo.live.module.lrpush.dialog;

import android.app.Application;

import androidx.annotation.NonNull;

import com.fennevo.live.data.DataRepository;
import com.fennevo.live.module.common.mvvm.CommonViewModel;

public class FieryVideoPushVideoModel extends CommonViewModel<DataRepository> {

    public FieryVideoPushVideoModel(@NonNull Application application) {
        super(application);
    }

    public FieryVideoPushVideoModel(@NonNull Application application, DataRepository model) {
        super(application, model);
    }

    public boolean isVideoCallConfirmPrice() {
        return mModel.isVideoCallConfirmPrice();
    }
}
