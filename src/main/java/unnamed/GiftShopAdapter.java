/*
 * Shows one shop page of the gift panel, filled once from the constructor's list through the base
 * class's shared list. Each cell is bound from the ShopProductInfo kept in its bean's organicData.
 * A tap hands the listener the bean and its adapter position, together with the ACTION_CLICK_ITEM
 * action.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.im.http.model.IMGiftShopBean;
import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.ShopProductInfo;

import java.util.List;

/**
 * One page of the gift panel's shop: a product's diamonds and price; a tap reports
 * ACTION_CLICK_ITEM with the product and its position on the page.
 */
public class GiftShopAdapter extends GiftBaseAdapter<IMGiftShopBean> {

    private final int page;
    private final GiftShopListener listener;

    public GiftShopAdapter(List<IMGiftShopBean> items, int page, GiftShopListener listener) {
        this.page = page;
        this.listener = listener;
        // The items go straight into the list with no redraw, because nothing is bound yet. The
        // argument must not be null: addAll throws on null, unlike refresh in the base class.
        list.addAll(items);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_shop_cell, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IMGiftShopBean bean = list.get(position);
        // The cast needs every bean on this page to carry a ShopProductInfo in organicData, or
        // binding throws ClassCastException.
        ShopProductInfo product = (ShopProductInfo) bean.organicData;
        ((TextView) holder.itemView.findViewById(R.id.shop_gold)).setText(String.valueOf(product.getGold()));
        ((TextView) holder.itemView.findViewById(R.id.shop_price)).setText(String.valueOf(product.getPrice()));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the tap happens, not when the cell was bound, so it
                // follows any later moves of the row.
                listener.onItemClickCallback(v, "ACTION_CLICK_ITEM", bean, holder.getAdapterPosition());
            }
        });
    }
}
