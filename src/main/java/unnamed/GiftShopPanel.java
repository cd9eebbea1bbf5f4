/*
 * Runs a gift-shop panel inside a given root view: the constructor inflates one shop view holder
 * into a view switcher and wires the back button to the callback. showGift and hideGift toggle
 * visibility and the shared showing flag, which refreshShopPage checks before reloading; shop item
 * clicks go to the callback as balance clicks.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;

import com.android.im.http.model.IMGiftShopBean;
import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.fennevo.live.module.im.widget.input.BaseGiftViewHolder;
import com.fennevo.live.module.im.widget.input.GiftShopViewHolder;

import java.util.ArrayList;

public class GiftShopPanel implements GiftShopListener {
    public ViewGroup rootView;
    public TextView balanceView;
    public ViewSwitcher switcher;

    /**
     * The constructor adds one holder; showGift and refreshShopPage read index 0, and showGift
     * does not check for an empty list.
     */
    public ArrayList<BaseGiftViewHolder<?>> holders = new ArrayList<>();
    public GiftShopPanelCallback callback;
    /**
     * True between showGift and hideGift or onDestroy; gates refreshShopPage.
     */
    public boolean showing;

    public GiftShopPanel(AppCompatActivity activity, View root, boolean isThemeBlack, String from, int target) {
        rootView = (ViewGroup) root;
        balanceView = root.findViewById(R.id.iv_current_gift_balance);
        switcher = root.findViewById(R.id.vs_icon_shape_gift_shop);
        ImageView backBtn = root.findViewById(R.id.iv_back_to_gift);
        View selectIndicator = root.findViewById(R.id.view_category_shop_indicator);
        GiftShopViewHolder shopHolder = new GiftShopViewHolder(activity, LayoutInflater.from(rootView.getContext()).inflate(
                R.layout.layout_shop_item_live_purchase, switcher, false), isThemeBlack, this, target, 8, from);
        holders.add(shopHolder);
        switcher.addView(shopHolder.itemView);
        // On the light theme the back arrow is tinted white; the black theme keeps its own tint.
        if (!isThemeBlack) {
            backBtn.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        }
        selectIndicator.setVisibility(View.GONE);
        backBtn.setVisibility(View.VISIBLE);
        // Back clicks are dropped while no callback is set.
        backBtn.setOnClickListener(v -> {
            if (callback != null) {
                callback.onChargeBackPress();
            }
        });
    }

    public void hideGift() {
        showing = false;
        rootView.setVisibility(View.GONE);
    }

    public void onDestroy() {
        showing = false;
        for (BaseGiftViewHolder<?> holder : holders) {
            holder.onDestroy();
        }
    }

    @Override
    public void onDiscountClickCallback(ShopProductInfo info) {

    }

    @Override
    public void onItemClickCallback(View view, String action, IMGiftShopBean shopBean, int position) {
        // Only the item-click action is forwarded; other actions are ignored.
        if ("ACTION_CLICK_ITEM".equals(action)) {
            if (callback != null) {
                callback.onClickBalance(shopBean);
            }
        }
    }

    public void refreshShopPage() {
        // Skipped while hidden, since the next showGift after hideGift loads fresh data anyway.
        if (showing && holders.size() > 0) {
            holders.get(0).reloadData();
        }
    }

    public void setCallback(GiftShopPanelCallback callback) {
        this.callback = callback;
    }

    public void setGiftBalance(int coins) {
        balanceView.setText(String.valueOf(coins));
    }

    public void showGift() {
        showing = true;
        // Already visible: showing is set but no second load is scheduled.
        if (rootView.getVisibility() == View.VISIBLE) {
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        switcher.setDisplayedChild(0);
        // Loads the first holder 200 ms after the panel becomes visible.
        rootView.postDelayed(() -> holders.get(0).loadData(), 200L);
    }
}
