/*
 * Long-press callback carrying the view, a string, the IMMessage and its position.
 */
package unnamed;

import android.view.View;

import com.android.im.model.newmsg.IMMessage;

public interface ItemLongClickListener {
    void onItemLongClickCallback(View view, String data, IMMessage message, int position);
}
