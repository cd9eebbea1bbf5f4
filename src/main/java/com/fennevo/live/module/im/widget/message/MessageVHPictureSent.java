/*
 * Binds a sent picture message: the base sent row is bound first, then the image view found in the
 * sent content container shows the picture through Glide.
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
 * A sent picture (or GIF) row: the picture from its file on this phone, else its URL.
 */
public class MessageVHPictureSent extends MessageVHBaseSent {
    public ImageView image;

    public MessageVHPictureSent(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        image = sentContentContainer.findViewById(R.id.image);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.message_item_picture_content;
    }

    @Override
    public void bindView(IMMessage message, int position, IMUser user) {
        super.bindView(message, position, user);
        // Any other kind of extension data skips the load; the source is the entity's
        // getImageUrl() value, and Glide.with(image) ties the request to that view's lifecycle.
        if (message.extensionData instanceof MsgPictureEntity) {
            Glide.with(image).load(((MsgPictureEntity) message.extensionData).getImageUrl()).into(image);
        }
    }
}
