/*
 * Friend-status notice row. It shows the message text and collapses to zero height when the
 * adapter reports empty data status 1, or when any message in the list is a sent or accepted
 * friend request.
 */
package com.fennevo.live.module.im.widget.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.im.model.IMUser;
import com.android.im.model.message.ChatType;
import com.android.im.model.newmsg.IMMessage;
import com.fennevo.live.R;

import java.util.List;

import unnamed.ErrorLogger;

public class MessageVHFriendStatus extends MessageVHBase {

    public TextView contentText;

    public MessageVHFriendStatus(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        contentText = contentContainer.findViewById(R.id.content_text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_item_add_friend_status;
    }

    //检查是否已经属于加好友后新厚头像样式
    private boolean hasMoreAvatarStyle(IMMessage message) {
        try {
            List<IMMessage> msgList = adapter.getMessageList();
            // Returns false for a null message or an empty list. The message is only checked for
            // null; the scan covers the whole list.
            if (null == message || msgList.isEmpty()) {
                return false;
            }
            //正序遍历
            for (int i = 0; i < msgList.size(); i++) {
                ChatType chatType = msgList.get(i).msgType;
                if (chatType == ChatType.SEND_FRIEND_REQUEST ||
                        chatType == ChatType.AGREE_FRIEND_REQUEST) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception while reading the list is logged and treated as no match, so the row
            // stays visible.
            ErrorLogger.e(e);
        }
        return false;
    }

    @Override
    public void bindView(IMMessage message, int position, IMUser user) {
        super.bindView(message, position, user);
        contentText.setText(message.content);
        if (adapter.getEmptyDataStatus() == 1
                || hasMoreAvatarStyle(message)) {
            // Both visibility and height are set in each branch, since the recycled view may carry
            // either state from a previous bind.
            itemView.setVisibility(View.GONE);
            itemView.getLayoutParams().height = 0;
        } else {
            itemView.setVisibility(View.VISIBLE);
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }
}
