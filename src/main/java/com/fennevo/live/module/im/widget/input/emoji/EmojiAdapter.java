/*
 * Holds its own copy of the emoji list and binds each emoji's text into a cell whose root view is
 * the TextView. A tap looks up the emoji at the holder's current position and passes it with that
 * position to the callback.
 */
package com.fennevo.live.module.im.widget.input.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevo.live.R;
import com.fennevo.live.module.im.widget.liveinput.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmojiItemCallback;

/**
 * The emoji grid's cells; a tap reports ACTION_CLICK_EMOJI with the emoji and its position.
 */
public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiHolder> {

    private final LayoutInflater inflater;
    private final List<Emojicon> items = new ArrayList<>();
    private EmojiItemCallback itemClickCallback;

    public EmojiAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * The incoming list is copied into items, so later changes to the caller's list do not reach
     * the adapter until refresh is called again.
     */
    public void refresh(List<Emojicon> emojis) {
        items.clear();
        items.addAll(emojis);
        notifyDataSetChanged();
    }

    public void setItemClickCallback(EmojiItemCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    @NonNull
    @Override
    public EmojiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EmojiHolder(inflater.inflate(R.layout.input_emoji_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EmojiHolder holder, int position) {
        Emojicon item = items.get(position);
        holder.text.setText(item.getEmoji());
        holder.itemView.setOnClickListener(v -> {
            // Position and item are read at tap time; NO_POSITION, for a holder no longer in the
            // adapter, is skipped so items.get never receives -1.
            int at = holder.getAdapterPosition();
            if (itemClickCallback != null && at != RecyclerView.NO_POSITION) {
                itemClickCallback.onEmojiClick(v, "ACTION_CLICK_EMOJI", items.get(at), at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class EmojiHolder extends RecyclerView.ViewHolder {
        final TextView text;

        EmojiHolder(View itemView) {
            super(itemView);
            // The cast requires the root of input_emoji_item to be a TextView; any other root
            // throws here.
            text = (TextView) itemView;
        }
    }
}
