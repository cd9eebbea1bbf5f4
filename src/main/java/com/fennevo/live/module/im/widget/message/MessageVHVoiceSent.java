/*
 * Binds a sent voice message by showing its length, formatted with the im_voice_duration string,
 * in the view found in the sent content container.
 */
package com.fennevo.live.module.im.widget.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.im.model.IMUser;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgVoiceEntity;
import com.fennevo.live.R;

/**
 * A sent voice row: its length; a tap plays it (ACTION_CLICK_ITEM).
 */
public class MessageVHVoiceSent extends MessageVHBaseSent {
    public TextView duration;

    public MessageVHVoiceSent(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        duration = sentContentContainer.findViewById(R.id.voice_duration);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.message_item_voice_content;
    }

    @Override
    public void bindView(IMMessage message, int position, IMUser user) {
        super.bindView(message, position, user);
        // The length is set only when the extension data is a MsgVoiceEntity; its duration fills
        // the string's format argument.
        if (message.extensionData instanceof MsgVoiceEntity) {
            duration.setText(itemView.getContext().getString(R.string.im_voice_duration, ((MsgVoiceEntity) message.extensionData).duration));
        }
    }
}
