package com.fennevo.live.module.price;

import android.app.AlertDialog;
import android.view.View;

import com.common.architecture.base.BaseDialogFragment;
import com.common.architecture.http.base.BaseResponse;
import com.common.architecture.http.exception.HttpError;
import com.fennevo.live.R;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.im.IMLiveUserWrapper;
import com.fennevo.live.data.source.http.ServerProtocol;
import com.fennevo.live.data.source.http.response.CallPriceResponse;

import unnamed.HttpCall;
import unnamed.ResponseCallback;

/**
 * Waits (a spinner) while the server is asked what a video call with the user costs, hands the
 * price and its type to the listener, or tells it of the failure, and closes.
 */
public class RequestCallPriceDialog extends BaseDialogFragment {

    public interface PriceListener {
        void onPriceSuccess(int price, int type);

        void onPriceFailure();
    }

    private IMLiveUserWrapper user;
    private ServerProtocol.LiveVideoType liveVideoType;
    private int source;
    private PriceListener priceListener;

    public RequestCallPriceDialog(String pageNode) {
        super(pageNode);
    }

    public static RequestCallPriceDialog create(String pageNode, IMLiveUserWrapper user, ServerProtocol.LiveVideoType liveVideoType, int source) {
        RequestCallPriceDialog dialog = new RequestCallPriceDialog(pageNode);
        dialog.user = user;
        dialog.liveVideoType = liveVideoType;
        dialog.source = source;
        return dialog;
    }

    public void setPriceListener(PriceListener priceListener) {
        this.priceListener = priceListener;
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_request_call_price;
    }

    @Override
    public String getClassName() {
        return RequestCallPriceDialog.class.getSimpleName();
    }

    @Override
    public AlertDialog.Builder getDialogBuilder() {
        return null;
    }

    @Override
    public void initView(View view) {
        DataRepository.getInstance().getCallPrice(user.getImUser().getUid(), liveVideoType.source, source)
                .enqueue(new ResponseCallback<BaseResponse<CallPriceResponse>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<CallPriceResponse>> call, BaseResponse<CallPriceResponse> response) {
                        if (priceListener != null) {
                            if (response.isSuccess() && response.getData() != null) {
                                priceListener.onPriceSuccess(response.getData().getPrice(), response.getData().getType());
                            } else {
                                priceListener.onPriceFailure();
                            }
                        }
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<CallPriceResponse>> call, HttpError error) {
                        super.onError(call, error);
                        if (priceListener != null) {
                            priceListener.onPriceFailure();
                        }
                        dismissAllowingStateLoss();
                    }
                });
    }
}
