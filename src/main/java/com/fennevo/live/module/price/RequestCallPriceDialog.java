/*
 * Asks the server for the per-minute price of a video call with a given user as soon as the
 * dialog's view is built. It then reports the result to a PriceListener and closes itself. create
 * stores the user and the call kind that initView reads. The listener must be set before the
 * response arrives, or the result is dropped while the dialog still closes. A reply with a type-1
 * entry gives that entry's value and type. An unsuccessful reply, a reply with no such entry, or a
 * network error calls onPriceFailure.
 */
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
import com.fennevo.live.data.source.http.response.CommodityResponse;

import unnamed.HttpCall;
import unnamed.ResponseCallback;

/**
 * Waits (a spinner) while the server is asked what a video call with the user costs, hands the
 * price and its type to the listener, or tells it of the failure (no price), and closes.
 */
public class RequestCallPriceDialog extends BaseDialogFragment {

    /**
     * Each request calls exactly one of these two methods, and only when a listener is set.
     */
    public interface PriceListener {
        void onPriceSuccess(int price, int type);

        void onPriceFailure();
    }

    /**
     * create sets both this and liveVideoType. initView dereferences them without checks, so they
     * must be non-null by the time the view is built.
     */
    private IMLiveUserWrapper user;
    private ServerProtocol.LiveVideoType liveVideoType;
    private PriceListener priceListener;

    public RequestCallPriceDialog(String pageNode) {
        super(pageNode);
    }

    public static RequestCallPriceDialog create(String pageNode, IMLiveUserWrapper user, ServerProtocol.LiveVideoType liveVideoType, int source) {
        RequestCallPriceDialog dialog = new RequestCallPriceDialog(pageNode);
        dialog.user = user;
        dialog.liveVideoType = liveVideoType;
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

    /** The price a minute is the server's price of type 1 for calling the user in this kind of call. */
    @Override
    public void initView(View view) {
        // The request is sent from initView, so a new one goes out each time the dialog's view is
        // created.
        DataRepository.getInstance().getMediaCallPrice("V1", 1, user.getImUser().getUid(), liveVideoType.source)
                .enqueue(new ResponseCallback<BaseResponse<CommodityResponse>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<CommodityResponse>> call, BaseResponse<CommodityResponse> response) {
                        // The loop keeps the last entry of type 1, so results of types [1, 2, 1]
                        // give the third entry. If no entry has type 1, price stays null and the
                        // failure branch runs.
                        CommodityResponse.Data price = null;
                        if (response.isSuccess() && response.getData() != null && response.getData().getResult() != null) {
                            for (CommodityResponse.Data data : response.getData().getResult()) {
                                if (data.getType() == 1) {
                                    price = data;
                                }
                            }
                        }
                        if (priceListener != null) {
                            if (price != null) {
                                priceListener.onPriceSuccess(price.getValue(), price.getType());
                            } else {
                                priceListener.onPriceFailure();
                            }
                        }
                        // The dialog closes in both branches, after the listener has been called.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<CommodityResponse>> call, HttpError error) {
                        super.onError(call, error);
                        if (priceListener != null) {
                            priceListener.onPriceFailure();
                        }
                        dismissAllowingStateLoss();
                    }
                });
    }
}
