package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.im.model.IMUser;
import com.android.im.model.mediacall.IMMediaCallConnectInfo;
import com.android.im.model.mediacall.IMMediaCallError;
import com.android.im.model.mediacall.IMMediaCallErrorInfo;
import com.android.im.model.mediacall.IMMediaCallFinishInfo;
import com.android.im.model.mediacall.IMMediaCallType;
import com.fennevo.live.R;
import com.fennevo.live.data.im.IMLiveUserWrapper;

/**
 * A match page's outgoing video call: invites the user over IM and follows the call's answer.
 * Accepted: startVideoLiving; declined, cancelled or failed (with why, as a toast): onPageClosed;
 * short balance: onGoldNotEnough. callSource is the page's call source and closeReason why it was closed.
 */
public class BasePresenter implements MediaCallHandler {
    /** The simulated incoming call hangs itself up after this long unanswered. */
    static final long SIMULATED_RING_MS = 15000;

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int callSource;
    public int closeReason;
    public IMLiveUserWrapper liveUserWrapper;
    public int callPrice;
    public int callPriceType;
    private final Runnable ringTimeout = this::hangUp;

    public BasePresenter(Context context) {
        this.context = context;
    }

    /** Invites the user at price; the answer comes back through the IM call events. */
    public void startMediaCall(IMLiveUserWrapper wrapper, int price, int priceType) {
        liveUserWrapper = wrapper;
        callPrice = price;
        callPriceType = priceType;
        ImClientManager.getInstance().addMediaCallHandler(this);
        IMUser user = wrapper.getImUser();
        MediaCallManager.getInstance().startMediaCall(user.getUid(), user, wrapper.getRoomId(), wrapper.getRealRoomId(),
                IMMediaCallType.VIDEO, wrapper.getSource().source, wrapper.buildServerTGAParams(callSource).toString(),
                wrapper.getParty());
    }

    /** The page's simulated call rings until answered or SIMULATED_RING_MS pass. */
    public void startHangUpAnims() {
        handler.removeCallbacks(ringTimeout);
        handler.postDelayed(ringTimeout, SIMULATED_RING_MS);
    }

    /** The user hangs up: a pending invite is cancelled and the page closes. */
    public void hangUp() {
        if (liveUserWrapper != null && liveUserWrapper.getCallConnectStartTime() == 0) {
            IMUser user = liveUserWrapper.getImUser();
            MediaCallManager.getInstance().cancelMediaCall(user.getUid(), user, IMMediaCallType.VIDEO,
                    liveUserWrapper.getRoomId(), liveUserWrapper.getSource().source);
        }
        AppLog.i("BasePresenter", "hang up, reason " + closeReason);
        onPageClosed("hang_up");
    }

    /** Stops following the call. */
    public void onPageClosed(String action) {
        handler.removeCallbacks(ringTimeout);
        ImClientManager.getInstance().removeMediaCallHandler(this);
    }

    /** The balance does not cover the call: it is over, the page stays for the shop. */
    public void onGoldNotEnough() {
        handler.removeCallbacks(ringTimeout);
        ImClientManager.getInstance().removeMediaCallHandler(this);
    }

    /** The user accepted: the call goes on in the call screen. */
    public void startVideoLiving() {
        handler.removeCallbacks(ringTimeout);
        ImClientManager.getInstance().removeMediaCallHandler(this);
        if (liveUserWrapper != null) {
            liveUserWrapper.setCallConnectStartTime(ServerTimeProvider.get().getRealTime());
        }
    }

    /** The say-hello choice is on screen: the simulated ring does not apply. */
    public void onSayHelloShown() {
        handler.removeCallbacks(ringTimeout);
    }

    private boolean isThisCall(String roomId) {
        return liveUserWrapper != null && liveUserWrapper.getRoomId().equals(roomId);
    }

    @Override
    public void onConnected(IMMediaCallConnectInfo info) {
        if (isThisCall(info.roomId)) {
            startVideoLiving();
        }
    }

    @Override
    public void onFinished(IMMediaCallFinishInfo info) {
        if (isThisCall(info.roomId)) {
            onPageClosed("finish");
        }
    }

    @Override
    public void onError(IMMediaCallErrorInfo info) {
        if (!isThisCall(info.roomId)) {
            return;
        }
        if (info.error == IMMediaCallError.INSUFFICIENT_BALANCE) {
            onGoldNotEnough();
        } else {
            ToastUtils.showShort(context, info.error == IMMediaCallError.OTHER_BUSY
                    ? R.string.media_call_error_busy : R.string.media_call_error_default);
            onPageClosed("error");
        }
    }
}
