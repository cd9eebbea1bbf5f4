/*
 * Each public method takes a prepared call from DataRepository and passes it, with the caller's
 * callback, to enqueue, which unwraps the BaseResponse. Only a response whose isSuccess holds
 * reaches the callback, carrying getData(); a refused one is logged with its code and message. A
 * failed request goes to ResponseCallback's onError, which logs it, so the caller is told nothing.
 */
package unnamed;

import com.common.architecture.http.base.BaseResponse;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.source.http.response.CommodityResponse;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;
import com.fennevo.live.data.source.http.response.PushConfigListResponse;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.module.lrpush.PushDialogType;

/**
 * The server's data that the push dialogs need. Each callback gets the answer's data, on the main
 * thread; a failed or refused request is logged and calls back nothing.
 */
public class RemoteDataRepository {

    /**
     * Called only for a successful answer; a caller that needs to know about failure gets no call
     * here.
     */
    public interface DataCallback<T> {
        void onData(T data);
    }

    public static void getConfigListData(DataCallback<PushConfigListResponse> callback) {
        enqueue(DataRepository.getInstance().getPushConfig(), callback);
    }

    public static void getDiamondLimitData(DataCallback<ShopProductInfo> callback) {
        enqueue(DataRepository.getInstance().getPushDiamond(), callback);
    }

    /** The anchors to push in a dialog of this type. */
    public static void getFairyBoardData(DataCallback<FairyBoardResponseData> callback, PushDialogType type) {
        // The dialog type is sent to the server as its index.
        enqueue(DataRepository.getInstance().getPushAnchors(type.index), callback);
    }

    public static void getUserInfo(long uid, DataCallback<UserInfoEntity> callback) {
        enqueue(DataRepository.getInstance().getPushUserInfo(uid), callback);
    }

    public static void getSlotData(DataCallback<CommodityResponse.Data> callback) {
        enqueue(DataRepository.getInstance().getPushSlot(), callback);
    }

    /**
     * Overrides only onSuccess, so the request keeps ResponseCallback's empty onStart and its
     * logging onError.
     */
    private static <T> void enqueue(HttpCall<BaseResponse<T>> call, DataCallback<T> callback) {
        call.enqueue(new ResponseCallback<BaseResponse<T>>() {
            @Override
            public void onSuccess(HttpCall<BaseResponse<T>> call, BaseResponse<T> response) {
                // An answer that arrives can still be refused by the server, so success is checked
                // on the body before the data is handed on.
                if (response.isSuccess()) {
                    callback.onData(response.getData());
                } else {
                    ErrorLogger.w("RemoteDataRepository", response.getCode() + " " + response.getMsg());
                }
            }
        });
    }
}
