/*
 * Holds a call's chat messages in one list and maps each message to a row. getItemViewType picks
 * one of four view types from the message type, onCreateViewHolder wraps the inflated item in the
 * matching holder, and onBindViewHolder hands that holder its message and the call's user. Callers
 * change the list only through addLast and remove, which notify the exact position, and
 * refreshItem redraws a single row by id. The click callbacks are kept here with getters, and each
 * holder is given this adapter.
 */
package com.fennevo.live.module.im.widget.livevideo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.im.model.IMUser;
import com.android.im.model.message.ChatType;
import com.android.im.model.newmsg.IMMessage;
import com.fennevo.live.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemClickCallback;
import unnamed.ItemLongClickCallback;

/**
 * The rows of a call's chat (LiveVideoList): the "super add friend" guide, the peer's gift request,
 * received pictures, and text for everything else.
 */
public class LiveVideoAdapter extends RecyclerView.Adapter<LiveVideoVHBase> {
    /**
     * View type ids; any message type without its own id falls back to TYPE_TEXT.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_SUPER_TO_FRIEND_GUIDE = 1;
    private static final int TYPE_GIFT_REQUEST = 2;
    private static final int TYPE_IMAGE = 3;

    private final Context context;
    /**
     * The user passed to every holder's bindView.
     */
    private final IMUser imUser;
    private final List<IMMessage> messages = new ArrayList<>();
    private ItemClickCallback itemClickCallback;
    private ItemLongClickCallback itemLongClickCallback;

    public LiveVideoAdapter(Context context, IMUser imUser) {
        this.context = context;
        this.imUser = imUser;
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

    public void addLast(IMMessage message) {
        messages.add(message);
        // The new message is last, so its position is size - 1: with 3 messages before the add, it
        // is inserted at position 3.
        notifyItemInserted(messages.size() - 1);
    }

    /** The message at the position, or null when there is none. */
    public IMMessage getItem(int position) {
        // Both ends are checked, so -1 or a position past the end returns null instead of
        // throwing.
        return position >= 0 && position < messages.size() ? messages.get(position) : null;
    }

    /** The position of the first message of the type, or -1. */
    public int getByMsgType(ChatType type) {
        // Scans from the top and stops at the first message whose type is the same enum constant.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).msgType == type) {
                return i;
            }
        }
        return -1;
    }

    public void remove(int position) {
        // There is no bounds check here: an invalid position throws from ArrayList before any
        // notification is sent.
        messages.remove(position);
        notifyItemRemoved(position);
    }

    /** Redraws the row of the message with this id. */
    public void refreshItem(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            // TextUtils.equals treats two nulls as equal; only the first matching row is redrawn,
            // and an unknown id changes nothing.
            if (TextUtils.equals(messages.get(i).msgId, msgId)) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        IMMessage message = messages.get(position);
        if (message.msgType == ChatType.LIVE_SUPER_TO_FRIEND_GUIDE) {
            return TYPE_SUPER_TO_FRIEND_GUIDE;
        } else if (message.msgType == ChatType.GIFT_REQUEST) {
            return TYPE_GIFT_REQUEST;
        } else if (message.msgType == ChatType.PICTURE) {
            return TYPE_IMAGE;
        }
        return TYPE_TEXT;
    }

    @NonNull
    @Override
    public LiveVideoVHBase onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same item layout; only the holder class differs.
        View item = LayoutInflater.from(context).inflate(R.layout.layout_livevideo_chat_item, parent, false);
        switch (viewType) {
            case TYPE_SUPER_TO_FRIEND_GUIDE:
                return new LiveVideoSuperToFriendGuideVH(item, this);
            case TYPE_GIFT_REQUEST:
                return new LiveVideoVHGiftRequestRecv(item, this);
            case TYPE_IMAGE:
                return new LiveVideoVHImageRecv(item, this);
            default:
                return new LiveVideoVHText(item, this);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LiveVideoVHBase holder, int position) {
        // The position is stored on the holder before bindView runs.
        holder.position = position;
        holder.bindView(messages.get(position), position, imUser);
    }

    @Override
    public void onViewRecycled(@NonNull LiveVideoVHBase holder) {
        // Each recycled holder gets release() before its view is reused for another message.
        holder.release();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
