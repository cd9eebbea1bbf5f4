/*
 * Claims a VIP mail's daily diamonds over HTTP and reports how many were added. getVipDailyReward
 * sends the mail's message id, and the response callback turns the answer into a diamond count, or
 * into 0 on an error. A positive count also posts the token_get_user_info event so the user's info
 * is fetched again. The optional listener hears the count on both paths.
 */
package unnamed;

import com.android.im.model.newmsg.IMMessage;
import com.common.architecture.http.base.BaseResponse;
import com.common.architecture.http.exception.HttpError;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.source.http.response.AdRewardResponse;

/**
 * Claims the VIP daily diamonds that a VIP mail (IM message) brings; the user's info is fetched
 * again once they are added.
 */
public class VipRewardHelper {

    /** Told the diamonds claimed, or 0 when the claim failed. */
    public interface RewardListener {
        void onReward(int gold);
    }

    public static void getVipDailyReward(IMMessage message, RewardListener listener) {
        // The message's msgId names the mail being claimed and is sent with the fixed "V1"
        // argument.
        DataRepository.getInstance().getVipDailyReward("V1", message.msgId)
                .enqueue(new ResponseCallback<BaseResponse<AdRewardResponse>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<AdRewardResponse>> call, BaseResponse<AdRewardResponse> response) {
                        // A failed response, or one with no data, counts as 0 diamonds, the same
                        // value the error path reports.
                        int gold = response.isSuccess() && response.getData() != null ? response.getData().getGold() : 0;
                        if (gold > 0) {
                            EventBus.getDefault().sendNoMsg("token_get_user_info");
                        }
                        if (listener != null) {
                            listener.onReward(gold);
                        }
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<AdRewardResponse>> call, HttpError error) {
                        // super.onError runs the callback's own error handling before the listener
                        // hears 0.
                        super.onError(call, error);
                        if (listener != null) {
                            listener.onReward(0);
                        }
                    }
                });
    }
}
