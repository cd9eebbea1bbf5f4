/*
 * Base row holder for a chat message list. The constructor inflates the layout from getLayoutId
 * into the shared content container. bindView decides whether the time header and timing indicator
 * show, wires a whole-row click, and reports exposure once per message. Clicks go through
 * ItemClickListener to the adapter's callbacks with an action string, the message and its
 * position. translateMessage allows translation by VIP state or a remaining count, then calls
 * onTranslateStart and, when the result arrives, onTranslateDone; subclasses may override these
 * hooks along with updateStatus and release.
 */
package com.fennevo.live.module.im.widget.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.im.model.IMUser;
import com.android.im.model.message.ChatDirection;
import com.android.im.model.newmsg.IMMessage;
import com.fennevo.live.R;

import java.util.Date;

import unnamed.AppConfig;
import unnamed.BackgroundExecutor;
import unnamed.EventTracker;
import unnamed.MessageManager;
import unnamed.TimeUtils;
import unnamed.TranslateCounter;
import unnamed.Translator;
import unnamed.VipUtils;

public abstract class MessageVHBase extends RecyclerView.ViewHolder {
    public TextView timeText;
    public View timingIndicator;
    public MessageAdapter adapter;
    public ViewGroup contentContainer;
    /**
     * Reported by the two translate-limit handlers; nothing in this class assigns it, so it holds
     * 0 unless it is set from outside.
     */
    public int position;

    public abstract int getLayoutId();

    public MessageVHBase(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        this.contentContainer = itemView.findViewById(R.id.content_container);

        // getLayoutId is called from the constructor before subclass fields are initialized, so
        // overrides must return a constant without reading instance state. Inflating with a null
        // parent drops the root's own layout params; the params passed to addView give it full
        // width and wrapped height.
        View contentView = LayoutInflater.from(itemView.getContext()).inflate(getLayoutId(), null);
        this.contentContainer.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        timeText = itemView.findViewById(R.id.time_text);
        timingIndicator = itemView.findViewById(R.id.timing_indicator);
    }

    private void handleTranslateCountLimit(IMMessage message) {
        adapter.getItemClickCallback().onItemClickCallback(itemView, "ACTION_CLICK_TRANSLATE_LIMIT", message, position);
    }

    private void handleTranslateCountLimitAuto(IMMessage message) {
        adapter.getItemClickCallback().onItemClickCallback(itemView, "ACTION_CLICK_TRANSLATE_LIMIT_AUTO", message, position);
    }

    public void bindView(IMMessage message, int position, IMUser user) {
        // Position 0 and the last adapter position get neither the time header nor the indicator;
        // with 10 items, positions 0 and 9 hide both.
        if (position == 0 || position == adapter.getItemCount() - 1) {
            timeText.setVisibility(View.GONE);
            timingIndicator.setVisibility(View.GONE);
        } else if (position == 1) {
            if (message != null && message.timestamp > 0) {
                timeText.setText(TimeUtils.getTimeString(new Date(message.timestamp), "MM/dd HH:mm"));
                timeText.setVisibility(View.VISIBLE);
            }
            if (AppConfig.delegate.isTiming()) {
                timingIndicator.setVisibility(View.VISIBLE);
            } else {
                timingIndicator.setVisibility(View.GONE);
            }
        } else {
            if (message != null) {
                // Other rows compare with the item just before. When TimeUtils.isNearEnough
                // reports the two timestamps as close, the header is hidden, so a run of close
                // messages shares one time label.
                IMMessage preMessage = adapter.getItem(position - 1);
                if (preMessage != null && TimeUtils.isNearEnough(message.timestamp, preMessage.timestamp)) {
                    timeText.setVisibility(View.GONE);
                } else {
                    timeText.setText(TimeUtils.getTimeString(new Date(message.timestamp), "MM/dd HH:mm"));
                    timeText.setVisibility(View.VISIBLE);
                }
            }
            timingIndicator.setVisibility(View.GONE);
        }

        // Set before the exposure step so the whole row reports ACTION_CLICK_ITEM_ABS; subclasses
        // then attach their own listeners to inner views after calling this.
        setItemClickListener(itemView, "ACTION_CLICK_ITEM_ABS", message, position);
        // The flag lives on the message object, so exposure is reported once per message instance
        // even when its row is rebound or recycled.
        if (message != null && !message.hasExposure) {
            message.hasExposure = true;

            // The receive exposure is sent only for incoming messages that carry a message id.
            if (message.direction == ChatDirection.RECV
                    && !TextUtils.isEmpty(message.msgId)) {
                EventTracker.sendMessageReceiveExposeEvent(message);
            }

            // 系统消息曝光上报
            if (message.source == 2) {
                // The store update runs on a background thread, while the event is sent from the
                // calling thread.
                BackgroundExecutor.execute(() -> MessageManager.getInstance().updateExpose(message));
                EventTracker.sendIMStrategySystemEvent("im_system_message_show", message);
            }
        }
    }

    /**
     * Each call replaces the view's earlier click listener, so the last call for a view wins. Only
     * the click listener is registered here, so onLongClick is not reached through this method.
     */
    public void setItemClickListener(View view, String actionName, IMMessage message, int position) {
        view.setOnClickListener(new ItemClickListener(view, actionName, position, message));
    }

    public void release() {

    }

    /**
     * Holds the view, action, position and message from bind time, so a click reports the values
     * of the last bind rather than the current adapter position. Each callback is looked up on
     * every event and skipped when the adapter or callback is null.
     */
    public class ItemClickListener implements View.OnClickListener, View.OnLongClickListener {

        public View clickedView;
        public String actionName;
        public IMMessage itemMessage;
        public int itemPosition;

        public ItemClickListener(View clickedView, String actionName, int position, IMMessage message) {
            this.clickedView = clickedView;
            this.actionName = actionName;
            this.itemPosition = position;
            this.itemMessage = message;
        }

        @Override
        public void onClick(View v) {
            if (MessageVHBase.this.adapter != null) {
                if (MessageVHBase.this.adapter.getItemClickCallback() != null) {
                    MessageVHBase.this.adapter.getItemClickCallback().onItemClickCallback(clickedView, actionName, itemMessage, itemPosition);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (MessageVHBase.this.adapter != null) {
                if (MessageVHBase.this.adapter.getItemLongClickCallback() != null) {
                    MessageVHBase.this.adapter.getItemLongClickCallback().
                            onItemLongClickCallback(clickedView, actionName, itemMessage, itemPosition);
                }
            }
            // Returning false tells Android the long press was not consumed.
            return false;
        }
    }

    public void updateStatus(IMMessage message) {

    }

    public int getContentLayoutId() {
        return 0;
    }

    public void translateMessage(IMMessage message, String targetLanguage, boolean notFromUser) {
        // The first part reduces to VIP with the translation switch on. Anyone else may translate
        // while the counter is below the configured maximum; with a maximum of 5, a non-VIP user
        // at count 4 translates and at count 5 reaches the limit handlers.
        if ((AppConfig.delegate.isVip() && (!AppConfig.delegate.isVip() || VipUtils.isVipTranslationSwitchOn()))
                || TranslateCounter.get().getTranslateCount() < AppConfig.delegate.getTranslateMaxCount()) {
            message.tranlateState = 1;
            Translator.translate(message, targetLanguage, (text, result) -> {
                // A limit reported in the result goes to the user-facing limit action even for an
                // automatic request. The row is refreshed by id either way.
                if (result != null && result.limitReached) {
                    handleTranslateCountLimit(message);
                }
                adapter.refreshItem(message.msgId);
                onTranslateDone(message);
            });
            onTranslateStart(message);
            // Posting defers notifyItemChanged to the view's message queue; getAdapterPosition is
            // read only when the runnable runs, not at the time of this call.
            this.itemView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyItemChanged(getAdapterPosition());
                }
            });

        } else {
            // notFromUser selects the AUTO action, so an automatic translation can be told apart
            // from a tap.
            if (notFromUser) {
                handleTranslateCountLimitAuto(message);
            } else {
                handleTranslateCountLimit(message);
            }
        }
    }

    public void onTranslateStart(IMMessage message) {

    }

    public void onTranslateDone(IMMessage message) {

    }

}
