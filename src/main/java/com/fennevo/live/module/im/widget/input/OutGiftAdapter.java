/*
 * Binds gift cells from the list held by GiftBaseAdapter: name, price, image through Glide, and
 * white text in popup mode. A tap hands the view, the adapter position at tap time, the gift bound
 * to that cell and this adapter's mode to whichever callback is set then.
 */
package com.fennevo.live.module.im.widget.input;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.CommodityResponse;

import unnamed.GiftBaseAdapter;
import unnamed.GiftItemListener;

/**
 * Gift cells (image, name, price); a tap reports ACTION_CLICK_ITEM with the gift and this list's
 * mode. In a popup (over the chat) the texts are white.
 */
public class OutGiftAdapter extends GiftBaseAdapter<CommodityResponse.Data> {

    private final Context context;
    private final boolean popup;
    private final int mode;
    private GiftItemListener itemClickCallback;

    public OutGiftAdapter(Context context, boolean popup, int mode, GiftItemListener listener) {
        this.context = context;
        this.popup = popup;
        this.mode = mode;
        // The listener from the constructor is only a default; setItemClickCallback overwrites it.
        this.itemClickCallback = listener;
    }

    public void setItemClickCallback(GiftItemListener itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gift_cell, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Popup mode only ever sets white text, so a recycled cell keeps any colour its layout
        // gives it otherwise.
        CommodityResponse.Data gift = list.get(position);
        TextView name = holder.itemView.findViewById(R.id.gift_name);
        TextView value = holder.itemView.findViewById(R.id.gift_value);
        name.setText(gift.getName());
        value.setText(String.valueOf(gift.getValue()));
        if (popup) {
            name.setTextColor(Color.WHITE);
            value.setTextColor(Color.WHITE);
        }
        // Glide is bound to this adapter's context, not the cell's.
        Glide.with(context).load(gift.getImage()).into((ImageView) holder.itemView.findViewById(R.id.gift_image));
        holder.itemView.setOnClickListener(v -> {
            if (itemClickCallback != null) {
                // The position is read when tapped, but the gift is the one captured at bind time.
                itemClickCallback.onItemClickCallback(v, holder.getAdapterPosition(), "ACTION_CLICK_ITEM", gift, mode);
            }
        });
    }
}
