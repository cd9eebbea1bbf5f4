package unnamed;

import android.view.View;

import com.android.im.model.newmsg.IMMessage;

/**
 * Long presses on a chat row: the pressed view, the action, the row's message and position.
 */
public interface ItemLongClickCallback {
    void onItemLongClickCallback(View view, String action, IMMessage message, int position);
}
