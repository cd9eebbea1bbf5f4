/*
 * Adds no state or behaviour: both constructors just pass the application and, optionally, a
 * DataRepository up to CommonViewModel.
 */
package com.fennevo.live.module.developer;

import android.app.Application;

import androidx.annotation.NonNull;

import com.fennevo.live.data.DataRepository;
import com.fennevo.live.module.common.mvvm.CommonViewModel;

public class IMDeveloperViewModel extends CommonViewModel<DataRepository> {

    public IMDeveloperViewModel(@NonNull Application application) {
        super(application);
    }

    public IMDeveloperViewModel(@NonNull Application application, DataRepository model) {
        super(application, model);
    }
}
