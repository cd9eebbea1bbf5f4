package com.fennevo.live.module.reward;

import android.app.Application;

import androidx.annotation.NonNull;

import com.common.architecture.http.base.BaseResponse;
import com.common.architecture.http.exception.HttpError;
import com.common.architecture.livedata.SingleLiveEvent;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.ShopPayViewModel;
import com.fennevo.live.data.source.http.response.AwardReceiveResponse;
import com.fennevo.live.data.source.http.response.GetAwardResponse;
import com.fennevo.live.module.common.mvvm.CommonViewModel;

import unnamed.HttpCall;
import unnamed.ResponseCallback;

/**
 * View model of the free-diamond popup: reports the shown award and claims it, plainly or doubled
 * after a rewarded ad. The server credits the claim and answers the new balance, or refuses it
 * with a code (20005 already claimed, 20006 daily limit reached).
 */
public class FreeDiamondViewModel extends CommonViewModel<DataRepository> {

    public final SingleLiveEvent<Boolean> awardSuccess = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> awardAdSuccess = new SingleLiveEvent<>();
    public final SingleLiveEvent<Integer> errorCode = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> loadingVisible = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> discountStart = new SingleLiveEvent<>();

    public FreeDiamondViewModel(@NonNull Application application, DataRepository model) {
        super(application, model);
    }

    /** Whether an award with an ad shows in the new style. */
    public boolean isShowNewAdStyle() {
        return getUserConfig().getFreeDiamondAdStyle() == 1;
    }

    /** Whether an award without an ad shows in the new style. */
    public boolean isShowNewStyle() {
        return getUserConfig().getFreeDiamondStyle() == 1;
    }

    /** Tells the server the award was shown. */
    public void postReward(GetAwardResponse award) {
        mModel.postAwardShow("V1", award.getId()).enqueue(new ResponseCallback<BaseResponse<Object>>() {
            @Override
            public void onSuccess(HttpCall<BaseResponse<Object>> call, BaseResponse<Object> response) {
            }
        });
    }

    /**
     * Claims the award (ad: the doubled claim after a rewarded ad). The new balance is stored; an
     * award that comes with the limited offer starts it.
     */
    public void getFreeDiamond(GetAwardResponse award, boolean ad) {
        loadingVisible.setValue(true);
        mModel.receiveAward("V1", award.getId(), ad).enqueue(new ResponseCallback<BaseResponse<AwardReceiveResponse>>() {
            @Override
            public void onSuccess(HttpCall<BaseResponse<AwardReceiveResponse>> call, BaseResponse<AwardReceiveResponse> response) {
                loadingVisible.setValue(false);
                if (!response.isSuccess() || response.getData() == null) {
                    errorCode.setValue(response.getCode());
                    return;
                }
                mModel.saveUserAsset(response.getData().getBalance());
                if (award.isShowDiscount()) {
                    discountStart.setValue(true);
                }
                (ad ? awardAdSuccess : awardSuccess).setValue(true);
            }

            @Override
            public void onError(HttpCall<BaseResponse<AwardReceiveResponse>> call, HttpError error) {
                super.onError(call, error);
                loadingVisible.setValue(false);
                errorCode.setValue(error.getCode());
            }
        });
    }

    /** Starts the limited diamond offer that comes with the award. */
    public void startDiscount(GetAwardResponse award) {
        VideoChatApp.get().getAppViewModelProvider().get(ShopPayViewModel.class).requestDiscountProductList();
    }
}
