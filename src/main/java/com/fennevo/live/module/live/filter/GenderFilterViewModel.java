/*
 * Backs the gender filter screen with three observable values. goldData comes from the
 * repository's live asset data, and priceData starts at -1 and is filled by fetchPrice. loadStatus
 * moves from IDLE to RUNNING, then to SUCCESS or FAILURE, on each fetch. getGold and
 * setSelectPosition go straight to the repository.
 */
package com.fennevo.live.module.live.filter;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.common.architecture.http.base.BaseResponse;
import com.common.architecture.http.exception.HttpError;
import com.fennevo.live.constants.LoadStatus;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.source.http.response.GenderPriceResponse;
import com.fennevo.live.module.common.mvvm.CommonViewModel;

import unnamed.HttpCall;
import unnamed.ResponseCallback;

/**
 * The gender filter of random matching: what a filtered match costs (-1 until known), the user's
 * balance, and the chosen position (which genders to meet).
 */
public class GenderFilterViewModel extends CommonViewModel<DataRepository> {

    public final LiveData<Integer> goldData;
    public final MutableLiveData<Integer> priceData = new MutableLiveData<>(-1);
    public final MutableLiveData<LoadStatus> loadStatus = new MutableLiveData<>(LoadStatus.IDLE);

    public GenderFilterViewModel(@NonNull Application application, DataRepository model) {
        super(application, model);
        goldData = model.getLiveUserAsset();
    }

    public void fetchPrice() {
        // RUNNING is set before the request is queued, so observers see the fetch start even if
        // the callback returns at once.
        loadStatus.setValue(LoadStatus.RUNNING);
        mModel.getGenderFilterPrice("V1").bindUntilDestroy(this)
                .enqueue(new ResponseCallback<BaseResponse<GenderPriceResponse>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<GenderPriceResponse>> call, BaseResponse<GenderPriceResponse> response) {
                        // A reply that is not successful, or that carries no data, fails the fetch
                        // and leaves priceData as it was, which is -1 if it was never fetched.
                        if (!response.isSuccess() || response.getData() == null) {
                            loadStatus.setValue(LoadStatus.FAILURE);
                            return;
                        }
                        // The price is set before SUCCESS, so an observer of loadStatus can
                        // already read it with getPrice.
                        priceData.setValue(response.getData().getPrice());
                        loadStatus.setValue(LoadStatus.SUCCESS);
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<GenderPriceResponse>> call, HttpError error) {
                        super.onError(call, error);
                        loadStatus.setValue(LoadStatus.FAILURE);
                    }
                });
    }

    /** The price of a filtered match, -1 while unknown. */
    public int getPrice() {
        Integer price = priceData.getValue();
        // Guards against the null that a MutableLiveData can hold if one is set.
        return price != null ? price : -1;
    }

    public int getGold() {
        // Reads the asset value from the repository at call time, not from goldData.
        return mModel.getUserAsset();
    }

    public void setSelectPosition(int position) {
        mModel.setSelectPosition(position);
    }
}
