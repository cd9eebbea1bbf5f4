/*
 * Binds one call chat message as plain text, after the base holder has done its own binding.
 */
package com.fennevo.live.module.im.widget.livevideo;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.im.model.IMUser;
import com.android.im.model.newmsg.IMMessage;
import com.fennevo.live.R;

/**
 * A text row of the call's chat: the message, or its translation once there is one.
 */
public class LiveVideoVHText extends LiveVideoVHBase {

    public final TextView text;

    public LiveVideoVHText(@NonNull View itemView, @NonNull LiveVideoAdapter adapter) {
        super(itemView, adapter);
        text = container.findViewById(R.id.text);
    }

    @Override
    public void bindView(IMMessage msg, int position, IMUser mine) {
        super.bindView(msg, position, mine);
        // The translation is shown only when tranlateState is 2 and the translated text is
        // non-empty; any other state, or an empty translation, shows the original content.
        text.setText(msg.tranlateState == 2 && !TextUtils.isEmpty(msg.tranlatedContent) ? msg.tranlatedContent : msg.content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_livevideo_chat_text;
    }
}
