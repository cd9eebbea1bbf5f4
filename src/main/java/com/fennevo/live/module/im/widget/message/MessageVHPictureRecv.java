/*
 * Binds a received picture message: the base received row is bound first, then the image view in
 * the received content container gets the picture through Glide.
 */
package com.fennevo.live.module.im.widget.message;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.android.im.model.IMUser;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgPictureEntity;
import com.bumptech.glide.Glide;
import com.fennevo.live.R;

/**
 * A received picture (or GIF) row: the picture from its URL, or from its file once saved here.
 */
public class MessageVHPictureRecv extends MessageVHBaseRecv {
    public ImageView image;

    public MessageVHPictureRecv(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        image = recvContentContainer.findViewById(R.id.image);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.message_item_picture_content;
    }

    @Override
    public void bindView(IMMessage message, int position, IMUser user) {
        super.bindView(message, position, user);
        // The load runs only when the extension data is a MsgPictureEntity, with its getImageUrl()
        // value as the source; Glide.with(image) ties the request to that view's lifecycle.
        if (message.extensionData instanceof MsgPictureEntity) {
            Glide.with(image).load(((MsgPictureEntity) message.extensionData).getImageUrl()).into(image);
        }
    }
}
