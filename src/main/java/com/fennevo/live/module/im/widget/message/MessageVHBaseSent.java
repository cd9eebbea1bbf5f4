/*
 * Outgoing-message row holder. It inflates a per-type content view into the sent container, shows
 * a default avatar image, and turns send and read statuses from updateStatus into the status area.
 * The sending spinner is delayed through sendingRunnable, posted on itemView. Both bindView and
 * updateStatus first remove any pending post, so a status that arrives within the delay cancels
 * the spinner.
 */
package com.fennevo.live.module.im.widget.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.android.im.model.IMUser;
import com.android.im.model.newmsg.IMMessage;
import com.fennevo.live.R;

import unnamed.MessageStatusListener;

public abstract class MessageVHBaseSent extends MessageVHBase implements MessageStatusListener {
    public ViewGroup sentContentContainer;
    public ViewGroup statusContainer;
    public ImageView sentAvatarImage;
    public ImageView statusIcon;
    public ProgressBar progressBar;

    public MessageVHBaseSent(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        this.sentContentContainer = contentContainer.findViewById(R.id.sent_content_container);
        // Runs during construction, so getContentLayoutId must not depend on subclass fields.
        View contentView = LayoutInflater.from(itemView.getContext()).inflate(getContentLayoutId(), null);
        this.sentContentContainer.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        sentAvatarImage = this.contentContainer.findViewById(R.id.avatar_view);
        statusContainer = this.contentContainer.findViewById(R.id.status_container);
        statusIcon = this.contentContainer.findViewById(R.id.status_icon);
        progressBar = this.contentContainer.findViewById(R.id.status_progress);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_item_base_sent;
    }

    // 500ms内消息发送成功就不显示在发送中状态
    public Runnable sendingRunnable = new Runnable() {
        @Override
        public void run() {
            statusContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.GONE);
        }
    };

    @Override
    public void bindView(IMMessage message, int position, IMUser user) {
        super.bindView(message, position, user);
        // A recycled row may still hold a pending sending post from its previous message; removing
        // it keeps that spinner from appearing on this one.
        itemView.removeCallbacks(sendingRunnable);
        sentAvatarImage.setImageResource(R.drawable.default_avatar);
        setItemClickListener(sentContentContainer, "ACTION_CLICK_ITEM", message, position);
        setItemClickListener(sentAvatarImage, "ACTION_CLICK_HEAD", message, position);
        // Three inner views take over from the base row listener; the status icon reports
        // ACTION_CLICK_STATUS.
        setItemClickListener(statusIcon, "ACTION_CLICK_STATUS", message, position);
    }

    /**
     * Read and unread look the same here: the status area stays shown, with both the spinner and
     * the icon hidden.
     */
    @Override
    public void onReceivedRead() {
        statusContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        statusIcon.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedUnread() {
        statusContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        statusIcon.setVisibility(View.GONE);
    }

    @Override
    public void onSendFailed() {
        statusContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        statusIcon.setVisibility(View.VISIBLE);
        statusIcon.setImageResource(com.fennevo.live.R.drawable.ic_msg_status_send_failed);
    }

    @Override
    public void onSendSuccess() {
        // Only the container is hidden; the spinner and icon inside keep their last visibility
        // until the next status sets them.
        statusContainer.setVisibility(View.GONE);
    }

    @Override
    public void onSending() {
        // Example: SENDING followed by SEND_SUCC 300 ms later removes the post before it runs, so
        // no spinner appears. At 600 ms the spinner has already shown, and onSendSuccess hides the
        // container.
        itemView.postDelayed(sendingRunnable, 500);
    }

    @Override
    public void updateStatus(IMMessage message) {
        itemView.removeCallbacks(sendingRunnable);
        switch (message.status) {
            case SEND_SUCC:
                onSendSuccess();
                break;
            case SEND_FAIL:
                onSendFailed();
                break;
            case SENDING:
                onSending();
                break;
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
