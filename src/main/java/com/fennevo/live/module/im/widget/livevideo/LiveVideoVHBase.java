/*
 * Base ViewHolder for the live-video chat rows. It wraps each subtype's own layout inside the
 * shared item_container and sends clicks to callbacks held by LiveVideoAdapter. Subclasses supply
 * getLayoutId, which the constructor calls before subclass fields are set, and they override
 * bindView while calling super to keep the whole-row click. translate checks the free translation
 * quota, then starts the translation and refreshes the row both when it starts and when it ends.
 */
package com.fennevo.live.module.im.widget.livevideo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.im.model.IMUser;
import com.android.im.model.newmsg.IMMessage;
import com.fennevo.live.R;

import unnamed.AppConfig;
import unnamed.Translator;
import unnamed.TranslateCounter;
import unnamed.VipUtils;

/**
 * This is viewHolder base class that is all others' parent
 */
public abstract class LiveVideoVHBase extends RecyclerView.ViewHolder {

    public LiveVideoAdapter adapter;
    public int position;
    public ViewGroup container;

    public LiveVideoVHBase(@NonNull View itemView, @NonNull LiveVideoAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        container = itemView.findViewById(R.id.item_container);
        // getLayoutId runs from the base constructor, so overrides must return a constant and not
        // read subclass fields. Inflating with a null parent drops the child root's own layout
        // params, which are replaced by WRAP_CONTENT on both axes.
        View item = LayoutInflater.from(itemView.getContext()).inflate(getLayoutId(), null);
        container.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public abstract int getLayoutId();
    /**
     * Makes the whole row report ACTION_CLICK_ITEM; a later bindClickListener call on the same
     * view replaces this, since a view holds one click listener.
     */
    public void bindView(IMMessage msg, int position, IMUser mine) {
        bindClickListener(itemView, "ACTION_CLICK_ITEM", msg, position);
    }

    /**
     * Only the click listener is set here; the long-click side of ItemClickListener is not
     * attached.
     */
    public void bindClickListener(View view, String action, IMMessage msg, int position) {
        //regular click callback
        ItemClickListener itemClickListener = new ItemClickListener(view, action, position, msg);
        view.setOnClickListener(itemClickListener);
    }



    /**
     * handle translate count limit
     * @param msg
     */
    private void handleTranslateCountLimit(final IMMessage msg) {
        // Requires the adapter to have a click callback set, as it is called here without a null
        // check.
        adapter.getItemClickCallback().onItemClickCallback(itemView, "ACTION_CLICK_TRANSLATE_LIMIT", msg, position);
    }

    /**
     * handle translate count limit for auto translation
     * @param msg
     */
    private void handleTranslateCountLimitAuto(final IMMessage msg) {
        adapter.getItemClickCallback().onItemClickCallback(itemView, "ACTION_CLICK_TRANSLATE_LIMIT_AUTO", msg, position);
    }

    /**
     * Non-VIP users, and VIPs with the VIP translation switch off, are limited. With a max count
     * of 20 and 20 already used, the call stops and reports the limit, as
     * ACTION_CLICK_TRANSLATE_LIMIT_AUTO when auto is true. Otherwise tranlateState becomes 1 and
     * the translation starts.
     */
    public void translate(final IMMessage msg, final String targetLanguage, final boolean auto) {
        // test for user not buy vip
        if (!AppConfig.delegate.isVip() ||
            (AppConfig.delegate.isVip() && !VipUtils.isVipTranslationSwitchOn())) {
            int currentCount = TranslateCounter.get().getTranslateCount();
            if (currentCount >= AppConfig.delegate.getTranslateMaxCount()) {
                if (auto) {
                    handleTranslateCountLimitAuto(msg);
                } else {
                    handleTranslateCountLimit(msg);
                }

                return;
            }
        }

        msg.tranlateState = 1;
        // When the translation completes, the callback reports a limit the result flags with the
        // non-auto action, even for automatic translations, then refreshes the row by message id.
        Translator.translate(msg, targetLanguage, (text, result) -> {
            if (result != null && result.limitReached) {
                handleTranslateCountLimit(msg);
            }
            adapter.refreshItem(msg.msgId);
        });
        // Posted so the row is rebound to show the started state; getAdapterPosition is read when
        // the runnable runs, not now.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemChanged(getAdapterPosition());
            }
        });
    }



    /**
     * Hook for subclasses to stop per-holder work such as animations; the base does nothing.
     */
    public void release() {

    }

    /**
     * click and long-click listener that forwards to the adapter callbacks
     */
    public class ItemClickListener implements View.OnClickListener, View.OnLongClickListener {

        public String action;
        public int position;
        public IMMessage message;
        public View view;

        /**
         * Captures the view, action, position and message when the row is bound; callbacks receive
         * this stored view, not the view that was tapped.
         */
        public ItemClickListener(View view, String action, int position, IMMessage msg) {
            this.view = view;
            this.action = action;
            this.position = position;
            this.message = msg;
        }

        @Override
        public void onClick(View v) {
            if (adapter != null && adapter.getItemClickCallback() != null) {
                adapter.getItemClickCallback().onItemClickCallback(view, action, message, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (adapter != null && adapter.getItemLongClickCallback() != null) {
                adapter.getItemLongClickCallback().onItemLongClickCallback(view, action, message, position);
            }
            // Returning false leaves the long press unconsumed, so the view's default long-press
            // handling still runs.
            return false;
        }
    }
}
