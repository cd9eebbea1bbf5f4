/*
 * Fills a received text row with the message content in one view and the translation in a second
 * view.
 */
package com.fennevo.live.module.im.widget.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.im.model.IMUser;
import com.android.im.model.newmsg.IMMessage;
import com.fennevo.live.R;

/**
 * A received text row: the text, and its translation under it once there is one.
 */
public class MessageVHTextRecv extends MessageVHBaseRecv {
    public TextView text;
    public TextView translated;

    public MessageVHTextRecv(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        // Both views are looked up in the received content container, not in the whole item.
        text = recvContentContainer.findViewById(R.id.text);
        translated = recvContentContainer.findViewById(R.id.translated_text);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.message_item_text_content;
    }

    @Override
    public void bindView(IMMessage message, int position, IMUser user) {
        super.bindView(message, position, user);
        text.setText(message.content);
        // A translation counts only when tranlateState is 2 and the translated text is non-empty.
        boolean done = message.tranlateState == 2 && !TextUtils.isEmpty(message.tranlatedContent);
        // When there is no translation, the view is hidden and its text cleared, so a reused row
        // drops the translation left from its previous message.
        translated.setVisibility(done ? View.VISIBLE : View.GONE);
        translated.setText(done ? message.tranlatedContent : null);
    }
}
