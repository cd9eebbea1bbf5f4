/*
 * A view model for the gift panel that forwards the send-gift permission check to its data
 * repository.
 */
package com.fennevo.live.module.im.widget.input;

import android.app.Application;

import androidx.annotation.NonNull;

import com.fennevo.live.data.DataRepository;
import com.fennevo.live.module.common.mvvm.CommonViewModel;

public class GiftViewModel extends CommonViewModel<DataRepository> {
    public GiftViewModel(@NonNull Application application, DataRepository dataRepository) {
        super(application, dataRepository);
    }

    public GiftViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The answer comes straight from the repository held by the base class, with nothing cached
     * here.
     */
    public boolean isSendGiftAllowed() {
        return mModel.isSendGiftAllowed();
    }
}
