/*
 * Binds a sent text message: after the base sent row binds, the text view shows the message
 * content, with no translation view.
 */
package com.fennevo.live.module.im.widget.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.im.model.IMUser;
import com.android.im.model.newmsg.IMMessage;
import com.fennevo.live.R;

/**
 * A sent text row.
 */
public class MessageVHTextSent extends MessageVHBaseSent {
    public TextView text;

    public MessageVHTextSent(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        // The view is looked up inside the sent content container only.
        text = sentContentContainer.findViewById(R.id.text);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.message_item_text_content;
    }

    @Override
    public void bindView(IMMessage message, int position, IMUser user) {
        super.bindView(message, position, user);
        text.setText(message.content);
    }
}
