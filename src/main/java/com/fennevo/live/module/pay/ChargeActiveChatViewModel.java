/*
 * Supplies the charge dialog's balance, price and dialog type from the data repository. The
 * balance prefers the live value, so a change posted to liveUserAsset is picked up on the next
 * read. Otherwise it falls back to the repository's stored value.
 */
package com.fennevo.live.module.pay;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.fennevo.live.data.DataRepository;
import com.fennevo.live.module.common.mvvm.CommonViewModel;

public class ChargeActiveChatViewModel extends CommonViewModel<DataRepository> {

    public LiveData<Integer> liveUserAsset = mModel.getLiveUserAsset();

    public ChargeActiveChatViewModel(@NonNull Application application) {
        this(application, null);
    }

    public ChargeActiveChatViewModel(@NonNull Application application, DataRepository model) {
        super(application, model);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public int getUserAsset() {
        // Falls back when the LiveData is absent or has not received a value yet. A live value of
        // 0 is still returned as it is.
        if(this.liveUserAsset != null && this.liveUserAsset.getValue() != null) {
            return this.liveUserAsset.getValue();
        }
        return mModel.getUserAsset();
    }

    public int getChargeChatPrice() {
        return mModel.getChargeChatPrice();
    }

    /**
     * The dialog treats type 2 specially: the back key is ignored and ivChargeClose is hidden when
     * the balance is sufficient.
     */
    public int getChargeActiveType() {
        return mModel.getChargeActiveType();
    }
}
