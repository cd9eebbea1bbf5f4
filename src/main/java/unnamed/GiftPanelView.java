/*
 * Drives a two-page gift panel: a ViewSwitcher whose child 0 is the gift list and child 1 the shop
 * page, each backed by a view holder in pageHolders. The public show methods make the container
 * visible and switch pages, updating the giftShown and shopShown flags, the two header buttons and
 * the resize listener, and asking the target holder to load its data. Clicks coming back from the
 * holders are forwarded to the GiftActionCallback. A gift item that the stored balance can cover
 * also has its animation passed to GiftDownloader.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;

import com.android.im.http.model.IMGiftShopBean;
import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.CommodityResponse;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.fennevo.live.module.im.widget.input.BaseGiftViewHolder;
import com.fennevo.live.module.im.widget.input.GiftListViewHolder;
import com.fennevo.live.module.im.widget.input.GiftShopViewHolder;

import java.util.ArrayList;

public class GiftPanelView implements GiftItemListener, GiftShopListener {
    public final ImageView shopButton;
    public ViewGroup container;
    public TextView balanceText;
    public boolean fullscreen;
    /**
     * Both flags start false and hideGift clears them; after either page switch exactly one of
     * them is true.
     */
    public boolean shopShown;
    public boolean giftShown;
    public GiftActionCallback giftCallback;
    public ViewSwitcher pageSwitcher;
    /**
     * The last balance passed to setGiftBalance, compared with an item's value to decide whether
     * to download its animation.
     */
    public int giftBalance;
    public final View listBackButton;
    public GiftPanelChangeListener giftPanelChangeListener;
    /**
     * The order is fixed: index 0 is the list holder and index 1 the shop holder, matching the
     * switcher's children, and the methods below index into it directly.
     */
    public ArrayList<BaseGiftViewHolder<?>> pageHolders = new ArrayList<>();

    public GiftPanelView(AppCompatActivity activity, View root, boolean isFullScreen, int from, int shopSpanCount,
                         int kind, boolean autoAnimGiftCountdown) {
        container = (ViewGroup) root;
        fullscreen = isFullScreen;
        balanceText = container.findViewById(R.id.gift_balance);
        pageSwitcher = root.findViewById(R.id.giftPageSwitcher);
        shopButton = container.findViewById(R.id.giftShopBtn);
        listBackButton = root.findViewById(R.id.btn_back);
        // Both pages inflate the same layout with the switcher as parent but unattached, because
        // the addView calls below attach them.
        GiftListViewHolder listHolder = new GiftListViewHolder(LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_gift_list, pageSwitcher, false),
                fullscreen, this, 0, kind,
                autoAnimGiftCountdown);
        GiftShopViewHolder shopHolder = new GiftShopViewHolder(activity,LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_gift_list, pageSwitcher, false), fullscreen,
                this, from, shopSpanCount, "-1");
        pageHolders.add(listHolder);
        pageHolders.add(shopHolder);
        pageSwitcher.addView(listHolder.itemView);
        pageSwitcher.addView(shopHolder.itemView);

        // Only the non-fullscreen panel tints the shop button white.
        if (!isFullScreen) {
            shopButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        }
        // The back button opens the shop page with 8 as its from value, while the shop button
        // returns to the list page; both switches animate.
        listBackButton.setOnClickListener(new ClickListenerWrapper(v -> changeToChargePage(8, true)));
        shopButton.setOnClickListener(new ClickListenerWrapper(v -> changeToListPage(true)));
    }

    private void changeToChargePage(int from, boolean animate) {
        giftShown = false;
        shopShown = true;
        // When animate is false both animations are null, so the page changes without motion.
        Animation slideRight = animate ? AnimationUtils.loadAnimation(pageSwitcher.getContext(), R.anim.gift_page_in_right) : null;
        pageSwitcher.setInAnimation(slideRight);
        Animation slideLeft = animate ? AnimationUtils.loadAnimation(pageSwitcher.getContext(), R.anim.gift_page_out_left) : null;
        pageSwitcher.setOutAnimation(slideLeft);
        pageSwitcher.setDisplayedChild(1);

        shopButton.setVisibility(View.VISIBLE);
        listBackButton.setVisibility(View.GONE);
        // from is set before loadData so that the load, and later getPayFrom calls, see the new
        // value.
        pageHolders.get(1).setFrom(from);
        pageHolders.get(1).loadData();
        if (giftPanelChangeListener != null) {
            // The listener receives the shop page's discount product height, or 0 if reading it
            // failed.
            giftPanelChangeListener.onChange(getDiscountProductHeight());
        }
    }

    private void changeToListPage(boolean animate) {
        giftShown = true;
        shopShown = false;
        Animation slideRight = animate ? AnimationUtils.loadAnimation(pageSwitcher.getContext(), R.anim.gift_page_in_left) : null;
        pageSwitcher.setInAnimation(slideRight);
        Animation slideLeft = animate ? AnimationUtils.loadAnimation(pageSwitcher.getContext(), R.anim.gift_page_out_right) : null;
        pageSwitcher.setOutAnimation(slideLeft);
        pageSwitcher.setDisplayedChild(0);

        shopButton.setVisibility(View.GONE);
        listBackButton.setVisibility(View.VISIBLE);

        // The list page reports 0 to the listener, unlike the shop page, which reports its
        // discount height.
        pageHolders.get(0).loadData();
        if (giftPanelChangeListener != null) {
            giftPanelChangeListener.onChange(0);
        }
    }

    private void showGift(int from, boolean isGiftPage) {
        // Only animate when the panel was already on screen and switches to another page
        boolean wasVisible = container.getVisibility() == View.VISIBLE;
        // wasVisible must be read before this line; read after it, the panel would always count as
        // visible.
        container.setVisibility(View.VISIBLE);
        if (isGiftPage) {
            changeToListPage(wasVisible && !isGiftShow());
        } else {
            changeToChargePage(from, wasVisible && !isShopShow());
        }
    }

    /**
     * A failed cast or a missing holder is logged and yields 0 instead of propagating.
     */
    public int getDiscountProductHeight() {
        try {
            return ((GiftShopViewHolder) pageHolders.get(1)).getDiscountProductHeight();
        } catch (Exception exception) {
            ErrorLogger.e(exception);
            return 0;
        }

    }

    public int getPayFrom() {
        // Reads the shop holder's from field, which changeToChargePage updates on each switch to
        // the shop page.
        return pageHolders.get(1).from;
    }

    public void hideGift() {
        // Once hidden, the next showGift finds the container not visible and switches without
        // animation.
        container.setVisibility(View.GONE);
        shopShown = false;
        giftShown = false;
    }

    public boolean isGiftShow() {
        return giftShown;
    }

    public boolean isShopShow() {
        return shopShown;
    }

    public void onDestroy() {
        // The panel is hidden first, then every holder is destroyed in list order.
        hideGift();
        for (BaseGiftViewHolder<?> holder : pageHolders) {
            holder.onDestroy();
        }
    }

    @Override
    public void onDiscountClickCallback(ShopProductInfo data) {
        if (giftCallback != null) {
            giftCallback.onClickDiscountItem(data);
        }
    }

    @Override
    public void onItemClickCallback(View view, String action,
                                    IMGiftShopBean data, int position) {
        // Only ACTION_CLICK_ITEM is forwarded; any other action is ignored.
        if ("ACTION_CLICK_ITEM".equals(action)) {
            if (giftCallback != null) {
                giftCallback.onClickBalance(data);
            }
        }
    }

    @Override
    public void onItemClickCallback(View view, int position, String action,
                                    CommodityResponse.Data data, int from) {
        if ("ACTION_CLICK_ITEM".equals(action)) {
            if (giftCallback != null) {
                giftCallback.onClickGiftItem(position, data, from);
            }

            // The download runs even when no callback is set. For example, a balance of 100 and a
            // value of 60 downloads the animation, but a balance of 40 does not.
            if (giftBalance >= data.getValue()) {
                GiftDownloader.get().downloadGift(data.getAnimation());
            }
        }
    }

    public void refreshChargePage() {
        // Reloads only while the shop page is showing; the size check protects the index 1 lookup.
        if (shopShown && pageHolders.size() > 1) {
            pageHolders.get(1).reloadData();
        }
    }

    public void setAutoAnimGiftCountdown(boolean autoAnim) {
        try {
            // Only a GiftListViewHolder at index 0 receives the setting; any exception is logged
            // and swallowed.
            if (pageHolders.get(0) instanceof GiftListViewHolder) {
                ((GiftListViewHolder) pageHolders.get(0)).setAutoAnimGiftCountdown(autoAnim);
            }
        } catch (Exception exception) {
            ErrorLogger.e(exception);
        }
    }

    public void setGiftBalance(int balance) {
        this.giftBalance = balance;
        // The balance is stored for the download check in onItemClickCallback as well as being
        // displayed.
        balanceText.setText(String.valueOf(balance));
    }

    public void setGiftCallback(GiftActionCallback giftCallback) {
        this.giftCallback = giftCallback;
    }

    public void setGiftPanelChange(GiftPanelChangeListener giftPanelChangeListener) {
        this.giftPanelChangeListener = giftPanelChangeListener;
    }

    public void showGiftPage(int from, long uid) {
        // Each list holder gets the uid before the switch, so the loadData in changeToListPage
        // sees it.
        for (BaseGiftViewHolder<?> holder : pageHolders) {
            if (holder instanceof GiftListViewHolder) {
                ((GiftListViewHolder) holder).setUid(uid);
            }
        }
        // The list branch of showGift ignores from, so the shop holder's from is passed here; the
        // caller's from only goes into the giftpage_show event, together with the uid as text.
        showGift(getPayFrom(), true);
        EventCenter.getInstance().sendEvent("giftpage_show", new GiftPageEvent(String.valueOf(from), 0, String.valueOf(uid)));
    }

    public void showShopPage(int from) {
        // from reaches the shop holder through changeToChargePage before that holder loads.
        showGift(from, false);
    }
}
