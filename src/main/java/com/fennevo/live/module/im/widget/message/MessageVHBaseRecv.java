/*
 * Incoming-message row holder. On top of the base layout, it inflates a per-type content view from
 * getContentLayoutId into the receive container, loads the sender's avatar, and switches between a
 * typing animation and the normal content. Each bind can schedule work on the main handler: a
 * typing row reverts to normal after typingTime, and a cached picture with a ttl becomes a recall
 * after ttl milliseconds. Both change the message, refresh its row by id and update the stores.
 * Read status from updateStatus toggles the unread icon.
 */
package com.fennevo.live.module.im.widget.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.android.im.model.IMUser;
import com.android.im.model.message.ChatType;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgPictureEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.opensource.svgaplayer.SVGAImageView;
import com.fennevo.live.R;
import com.fennevo.live.ui.widget.AvatarWithFrame;

import java.io.File;
import java.util.concurrent.ExecutionException;

import unnamed.AppContextHolder;
import unnamed.AppLog;
import unnamed.BackgroundExecutor;
import unnamed.ConversationData;
import unnamed.ConversationManager;
import unnamed.ImClientManager;
import unnamed.MessageManager;
import unnamed.ReadStatusListener;
import unnamed.SvgaUtils;

public abstract class MessageVHBaseRecv extends MessageVHBase implements ReadStatusListener {

    public AvatarWithFrame avatarView;
    public ViewGroup typingContainer;
    public ViewGroup normalContainer;
    public ViewGroup recvContentContainer;
    public SVGAImageView typingSvga;
    public ImageView unreadIcon;

    public MessageVHBaseRecv(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        this.typingContainer = contentContainer.findViewById(R.id.typing_container);
        this.typingSvga = contentContainer.findViewById(R.id.typing_svga);
        this.normalContainer = contentContainer.findViewById(R.id.normal_container);
        this.recvContentContainer = contentContainer.findViewById(R.id.recv_content_container);

        // getContentLayoutId is called during construction, so subclasses must return a constant;
        // the base returns 0. Index 0 places the content before any children already in the
        // receive container.
        View contentView = LayoutInflater.from(itemView.getContext()).inflate(getContentLayoutId(), null);
        this.recvContentContainer.addView(contentView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        avatarView = contentContainer.findViewById(R.id.avatar_view);
        this.unreadIcon = contentContainer.findViewById(R.id.status_icon);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_item_base_recv;
    }

    private void onRealResume(IMMessage message) {
        // Only pictures with a positive ttl are scheduled. The download reads only from Glide's
        // cache, so when the image is not cached the get throws and the method returns without
        // starting a recall timer on this bind.
        if (message.extensionData instanceof MsgPictureEntity) {
            if (message.ttl > 0) {
                try {
                    MsgPictureEntity localData = (MsgPictureEntity) message.extensionData;
                    File downloadFile = Glide.with(itemView).downloadOnly().load(localData.getImageUrl()).
                            apply(new RequestOptions().onlyRetrieveFromCache(true)).submit().get();
                    if (downloadFile != null) {

                    } else {
                        return;
                    }
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
                AppLog.i("msg recalled", " ttl = " + message.ttl);
                // After ttl milliseconds the message becomes a recall. ttl is reset to 0 so later
                // binds do not schedule it again. The refresh finds the message's row by its id.
                AppContextHolder.getInstance().mainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        message.msgType = ChatType.RECALL;
                        message.ttl = 0;
                        adapter.refreshItem(message.msgId);
                        MessageManager.getInstance().updateToRecalled(message.msgId);
                        ConversationData conversation = ConversationManager.getInstance().updateToRecalled(message);
                        if (conversation != null) {
                            ImClientManager.getInstance().getMessageDispatcher().dispatchConversionChanged(conversation);
                        }
                    }
                }, message.ttl);
            }
        }
    }

    @Override
    public void bindView(IMMessage message, int position, IMUser user) {
        super.bindView(message, position, user);
        // When user is null, an empty model is loaded. into() still replaces any earlier request
        // on the recycled avatar view.
        Glide.with(itemView.getContext()).load(user != null ? user.getAvatar() : "").
                apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).
                        placeholder(com.fennevo.live.R.drawable.default_avatar)).
                into(avatarView.getAvatarView());
        // The frame keeps its earlier visibility when user is null.
        if (user != null) {
            avatarView.setAvatarFrameVisible(user.isVip());
        }
        // These inner listeners take over from the whole-row listener set in the base bind: the
        // content reports ACTION_CLICK_ITEM and the avatar ACTION_CLICK_HEAD.
        setItemClickListener(recvContentContainer, "ACTION_CLICK_ITEM", message, position);
        setItemClickListener(avatarView, "ACTION_CLICK_HEAD", message, position);
        // Glide's blocking get() in onRealResume refuses the main thread, so it runs on a
        // background one.
        BackgroundExecutor.execute(() -> onRealResume(message));

        // Typing needs both the flag and a positive duration. typingTime is then the delay in
        // milliseconds before the row reverts to normal content.
        boolean typing = message.typing && message.typingTime > 0;
        // Layouts without the typing views skip this block entirely.
        if (typingSvga != null && normalContainer != null) {
            if (typing) {
                AppLog.i("msg typing", " typing time = " + message.typingTime);
                typingContainer.setVisibility(View.VISIBLE);
                normalContainer.setVisibility(View.GONE);
                SvgaUtils.setSVGAResources("typing.svga", typingSvga);
                // The runnable clears both fields on the message itself, so any bind after it
                // fires takes the else branch and shows the normal content.
                AppContextHolder.getInstance().mainHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        message.typing = false;
                        message.typingTime = 0;
                        adapter.refreshItem(message.msgId);
                        MessageManager.getInstance().updateToTypingEnd(message.msgId);
                    }
                }, message.typingTime);
            } else {
                typingContainer.setVisibility(View.GONE);
                normalContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onReceivedRead() {
        unreadIcon.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedUnread() {
        unreadIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateStatus(IMMessage message) {
        // Only the two receive states change the icon; any other status leaves it as it is.
        switch (message.status) {
            case RECV_UNREADED:
                onReceivedUnread();
                break;
            case RECV_READED:
                onReceivedRead();
                break;
            default:
                break;
        }
    }
}
