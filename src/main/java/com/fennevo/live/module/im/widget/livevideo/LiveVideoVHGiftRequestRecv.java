/*
 * Binds a received gift-request row: it loads the requested gift's image, shows a randomly chosen
 * request text, and pulses the send button until it is tapped. A tap stops the pulse, resets the
 * scale, and forwards ACTION_CLICK_GIFT_REQUEST_SEND through the base ItemClickListener. release
 * cancels and clears the animator, so the next bind creates a new one.
 */
package com.fennevo.live.module.im.widget.livevideo;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.im.model.IMUser;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgGiftRequestEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fennevo.live.R;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;

import java.util.List;
import java.util.Random;


/**
 * Received gift request view holder
 */
public class LiveVideoVHGiftRequestRecv extends LiveVideoVHBase {

    public TextView messageText;
    public ImageView giftImage;
    public ImageView sendView;

    public ObjectAnimator scaleAnimator;
    public List<String> messageTemplates;

    public LiveVideoVHGiftRequestRecv(@NonNull View itemView, @NonNull LiveVideoAdapter adapter) {
        super(itemView, adapter);
        messageText = container.findViewById(R.id.message);
        giftImage = container.findViewById(R.id.image);
        sendView = container.findViewById(R.id.send);
        // Loaded once per holder; getRequestGiftText picks from this list.
        messageTemplates = LocalDataSourceImpl.getInstance().getMessageTemplate();
    }

    @Override
    public void bindView(final IMMessage msg, final int position, IMUser mine) {
        super.bindView(msg, position, mine);

        // A message without a MsgGiftRequestEntity keeps only the base whole-row click, and its
        // views keep whatever a previous bind left in them.
        if (msg.extensionData instanceof MsgGiftRequestEntity) {
            MsgGiftRequestEntity e = (MsgGiftRequestEntity) msg.extensionData;
            Glide.with(giftImage.getContext()).load(e.image).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).fitCenter()).into(giftImage);
            // A new random text is chosen on every bind, so the same message can show different
            // text after a rebind.
            messageText.setText(getRequestGiftText(giftImage.getContext()));

            // Created once per holder until release clears it, so rebinding does not stack
            // animators; a pulse stopped by a tap stays stopped on later binds while the field is
            // still set.
            if (scaleAnimator == null) {
                // Scales from 1.15 down to 1 over 300 ms, then back, repeating forever.
                scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
                        sendView,
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 1.15f, 1f),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.15f, 1f)
                );
                scaleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                scaleAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                scaleAnimator.setDuration(300);
                scaleAnimator.start();
            }

            ItemClickListener itemClickListener = new ItemClickListener(sendView, "ACTION_CLICK_GIFT_REQUEST_SEND", position, msg);
            sendView.setOnClickListener(v -> {
                if (scaleAnimator != null) {
                    scaleAnimator.cancel();
                }
                sendView.setScaleX(1.0f);
                sendView.setScaleY(1.0f);

                itemClickListener.onClick(sendView);
            });
        }
    }

    /**
     * With 4 templates, nextInt(4) returns an index from 0 to 3; a null or empty list falls back
     * to the string resource.
     */
    public String getRequestGiftText(Context context) {
        if (messageTemplates != null && messageTemplates.size() > 0) {
            int randomIndex = new Random().nextInt(messageTemplates.size());
            return messageTemplates.get(randomIndex);
        }

        return context.getString(R.string.live_video_im_random_gift_request_msg);
    }

    @Override
    public void release() {
        super.release();
        // A recycled row stops its pulse; the next bind starts a new one.
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            scaleAnimator = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_livevideo_chat_gift_request_receive;
    }
}
