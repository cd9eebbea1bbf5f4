/*
 * Callback for diamond message events: arrival, countdown, and VIP messages arriving or expiring.
 */
package unnamed;

import com.android.im.model.newmsg.IMMessage;

public interface DiamondMessageListener {
    void onMessageReceived(IMMessage imMessage);

    void onMessageCountDown(IMMessage imMessage);

    void onVipMessageReceived(IMMessage imMessage);

    void onVipMessageExpired(IMMessage imMessage);
}
