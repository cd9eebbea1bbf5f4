/*
 * Presents one chat as a list with two fixed rows around the messages. Position 0 is the status
 * message kept in friendStatus, positions 1 to n are messageList, and position n + 1 is the
 * footer, so every adapter position is a list index plus one. getItemViewType splits messages by
 * type and direction, and onCreateViewHolder wraps the shared container layout in the matching
 * holder. onBindViewHolder binds the row, then either sets the footer's visibility or updates a
 * message row's status. Every notify call must use the shifted position.
 */
package com.fennevo.live.module.im.widget.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.im.model.IMUser;
import com.android.im.model.message.ChatDirection;
import com.android.im.model.message.ChatType;
import com.android.im.model.newmsg.IMMessage;
import com.fennevo.live.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemClickCallback;
import unnamed.ItemLongClickCallback;

/**
 * The rows of a chat with one user: the add-friend status first, then the messages (received
 * gifts, received and sent texts, pictures and voices), then the footer. A received row shows the peer's avatar.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageVHBase> {
    /**
     * View type ids; 0 and 1 belong to the first and last positions, not to any message type.
     */
    private static final int TYPE_FRIEND_STATUS = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_TEXT_RECV = 2;
    private static final int TYPE_TEXT_SENT = 3;
    private static final int TYPE_GIFT_RECV = 4;
    private static final int TYPE_PICTURE_RECV = 5;
    private static final int TYPE_PICTURE_SENT = 6;
    private static final int TYPE_VOICE_RECV = 7;
    private static final int TYPE_VOICE_SENT = 8;

    private final Context context;
    private final IMUser peer;
    private final List<IMMessage> messageList = new ArrayList<>();
    /**
     * A local message object that is not in messageList; setFriendStatus replaces its content, and
     * the constructor sets its type to TIPS.
     */
    private IMMessage friendStatus = new IMMessage();
    /**
     * Read on each footer bind; showFooter changes it and redraws the footer.
     */
    private boolean footerShown;
    private ItemClickCallback itemClickCallback;
    private ItemLongClickCallback itemLongClickCallback;

    public MessageAdapter(Context context, IMUser peer) {
        this.context = context;
        this.peer = peer;
        friendStatus.msgType = ChatType.TIPS;
    }

    public ItemClickCallback getItemClickCallback() {
        return itemClickCallback;
    }

    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public ItemLongClickCallback getItemLongClickCallback() {
        return itemLongClickCallback;
    }

    public void setItemLongClickCallback(ItemLongClickCallback itemLongClickCallback) {
        this.itemLongClickCallback = itemLongClickCallback;
    }

    /** The text of the add-friend status row. */
    public void setFriendStatus(String content) {
        friendStatus.content = content;
        // The status row is always position 0.
        notifyItemChanged(0);
    }

    public List<IMMessage> getMessageList() {
        // Returns the list itself, so changes made through it bypass the notify calls.
        return messageList;
    }

    /** 1 while the chat has no messages (the add-friend status row then stays collapsed). */
    public int getEmptyDataStatus() {
        return messageList.isEmpty() ? 1 : 0;
    }

    public void addMessage(IMMessage message) {
        messageList.add(message);
        // After the add, the size equals the new message's adapter position: with 2 messages
        // before, it sits at index 2 and position 3, and the footer moves to 4.
        notifyItemInserted(messageList.size());
    }

    /** The message at the adapter position: the status row's at 0, none for the footer. */
    public IMMessage getItem(int position) {
        if (position == 0) {
            return friendStatus;
        }
        // With 3 messages, positions 1 to 3 map to indexes 0 to 2, while position 4 (the footer)
        // and negative positions give null.
        return position - 1 < messageList.size() && position > 0 ? messageList.get(position - 1) : null;
    }

    /** Redraws the row of the message with this id. */
    public void refreshItem(String msgId) {
        for (int i = 0; i < messageList.size(); i++) {
            if (TextUtils.equals(messageList.get(i).msgId, msgId)) {
                // Index i is shown at position i + 1, behind the status row.
                notifyItemChanged(i + 1);
                return;
            }
        }
    }

    public void showFooter(boolean show) {
        footerShown = show;
        // The footer is the last position, at the message count + 1.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // The status row and the footer are always counted, so an empty chat still has 2 rows.
        return messageList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_FRIEND_STATUS;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        IMMessage message = getItem(position);
        // Any direction other than SEND counts as received.
        boolean sent = message.direction == ChatDirection.SEND;
        if (message.msgType == ChatType.PICTURE) {
            return sent ? TYPE_PICTURE_SENT : TYPE_PICTURE_RECV;
        } else if (message.msgType == ChatType.VOICE) {
            return sent ? TYPE_VOICE_SENT : TYPE_VOICE_RECV;
        } else if (sent) {
            return TYPE_TEXT_SENT;
        }
        // Only received messages reach this line; GIFT gets the gift row, and TIPS or any other
        // type gets the received text row.
        return message.msgType == ChatType.GIFT ? TYPE_GIFT_RECV : TYPE_TEXT_RECV;
    }

    @NonNull
    @Override
    public MessageVHBase onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.message_item_container, parent, false);
        switch (viewType) {
            case TYPE_FRIEND_STATUS:
                return new MessageVHFriendStatus(item, this);
            case TYPE_FOOTER:
                return new MessageVHFooter(item, this);
            case TYPE_GIFT_RECV:
                return new MessageVHGiftRecv(item, this);
            case TYPE_TEXT_SENT:
                return new MessageVHTextSent(item, this);
            case TYPE_PICTURE_RECV:
                return new MessageVHPictureRecv(item, this);
            case TYPE_PICTURE_SENT:
                return new MessageVHPictureSent(item, this);
            case TYPE_VOICE_RECV:
                return new MessageVHVoiceRecv(item, this);
            case TYPE_VOICE_SENT:
                return new MessageVHVoiceSent(item, this);
            default:
                return new MessageVHTextRecv(item, this);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MessageVHBase holder, int position) {
        // The footer row gets a null message here, because getItem returns null for its position.
        IMMessage message = getItem(position);
        holder.position = position;
        holder.bindView(message, position, peer);
        // Only the footer gets footerShown, and only message rows get updateStatus; the status row
        // at 0 gets neither.
        if (holder instanceof MessageVHFooter) {
            ((MessageVHFooter) holder).showFooter(footerShown);
        } else if (position > 0) {
            holder.updateStatus(message);
        }
    }

    @Override
    public void onViewRecycled(@NonNull MessageVHBase holder) {
        holder.release();
    }
}
