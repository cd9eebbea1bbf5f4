package unnamed;

import android.view.View;

import com.android.im.model.newmsg.IMMessage;

/**
 * Taps on a chat row: the tapped view, the action, the row's message and position.
 */
public interface ItemClickCallback {
    void onItemClickCallback(View view, String action, IMMessage message, int position);
}
