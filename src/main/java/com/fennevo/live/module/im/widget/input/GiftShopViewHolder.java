/*
 * A paged gift-shop view holder that shows gift pages and a timed discount banner above them. The
 * base class drives loading via createLoadTask and calls createPage for each page and onDataLoaded
 * once data arrives. The banner is fed by the shared ShopPayViewModel's discount product list,
 * which is observed from the constructor. It is timed by the global TickTimerManager under the key
 * "GiftShopPage". onDestroy undoes both the observer and the timer registration, and reports the
 * last page's items as closed.
 */
package com.fennevo.live.module.im.widget.input;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.SkuDetails;
import com.android.im.http.model.IMGiftShopBean;
import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.ShopPayViewModel;
import com.fennevo.live.data.source.http.response.ProductChannels;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.fennevo.live.ui.widget.ObliqueProgressbar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ErrorLogger;
import unnamed.TickTimerManager;
import unnamed.TimeFormatUtils;
import unnamed.NumberFormatUtils;
import unnamed.GiftBaseAdapter;
import unnamed.GiftShopListener;
import unnamed.EventTracker;
import unnamed.GiftShopAdapter;
import unnamed.DensityUtils;
import unnamed.DrawableUtils;

/**
 * Gift shop page with a discount banner and countdown. It acts as its own LifecycleOwner by
 * borrowing the activity's lifecycle, so its LiveData observer stays active until this holder's
 * onDestroy removes it or the activity is destroyed.
 */
public class GiftShopViewHolder extends BaseGiftViewHolder<IMGiftShopBean> implements LifecycleOwner {
    private ConstraintLayout rootLayout;
    private ImageView imageView;
    private final LottieAnimationView animationView;
    private ObliqueProgressbar progressBar2;
    private TextView goldView;
    private TextView extraGoldView, extraGoldLabelView, discountLabelView, discountPercentView;
    private GiftShopAdapter adapter;
    private GiftShopListener listener;
    private Context context;

    private ShopPayViewModel payViewModel;
    private AppCompatActivity activity;
    private FrameLayout discountContainer;
    private TextView countdownView;
    private TextView priceView;
    private TextView originalPriceView;

    @Override
    public int getPageSize() {
        // Each page holds six gift items.
        return 6;
    }

    @Override
    public GiftBaseAdapter createPage(final List<IMGiftShopBean> list, final int n) {
        // The field keeps only the most recently created page's adapter, so onDestroy reports the
        // items of that page alone.
        return adapter = new GiftShopAdapter(list, n, listener);
    }

    @Override
    public AsyncTask<Void, List<IMGiftShopBean>, List<IMGiftShopBean>> createLoadTask(final boolean refresh) {
        return new GiftShopLoadTask(this, refresh);
    }

    @Override
    public void onDataLoaded(final List<IMGiftShopBean> list) {
        // Reports the shown items along with the source and span settings given to the
        // constructor, then logs a separate "open_shop" event tagged with position "3".
        EventTracker.diamondShowEvent(list, 0, this.from, this.spanCount, label, "0");
        Map<String, Object> params = new HashMap<>();
        params.put("position", "3");
        EventTracker.getInstance().sendEvent("open_shop", params);
    }

    public GiftShopViewHolder(AppCompatActivity activity, @NonNull final View view, final boolean hasBlurBg, final GiftShopListener listener, final int from, final int spanCount, final String label) {
        super(view, hasBlurBg);
        this.listener = listener;
        this.titleView.setText(R.string.vst_string_featured);
        this.from = from;
        this.spanCount = spanCount;
        this.label = label;
        this.context = view.getContext();
        this.activity = activity;
        // The view model comes from the application-wide provider, so its discount list is shared
        // with other screens rather than owned by this holder.
        payViewModel = VideoChatApp.get().getAppViewModelProvider().get(ShopPayViewModel.class);
        this.countdownView = view.findViewById(R.id.count_down);
        this.priceView = view.findViewById(R.id.discount_price);
        this.originalPriceView = view.findViewById(R.id.discount_origin_price);
        this.discountContainer = view.findViewById(R.id.discount_container);
        this.animationView = view.findViewById(R.id.gift_anim_view_discount);
        this.imageView = view.findViewById(R.id.gift_img);
        this.progressBar2 = view.findViewById(R.id.progressBar2);
        this.goldView = view.findViewById(R.id.gold_view);
        this.discountLabelView = view.findViewById(R.id.discount_label);
        this.discountPercentView = view.findViewById(R.id.discount_percent);
        this.extraGoldView = view.findViewById(R.id.extra_gold_view);
        this.extraGoldLabelView = view.findViewById(R.id.extra_label_view);
        this.rootLayout = view.findViewById(R.id.root_layout);
        // Without the blurred backdrop the banner gets a light background, so the text is switched
        // to white and the progress bar is dimmed to 30% opacity.
        if (!hasBlurBg) {
            this.rootLayout.setBackground(activity.getDrawable(R.drawable.bg_gift_shop_discount_light));
            goldView.setTextColor(Color.WHITE);
            priceView.setTextColor(Color.WHITE);
            originalPriceView.setTextColor(Color.WHITE);
            progressBar2.setAlpha(0.3f);
        }

        // Passing this holder as owner ties the observer to the activity's lifecycle through
        // getLifecycle. A null or empty list is ignored and leaves the banner as it was; otherwise
        // only the first product is displayed.
        payViewModel.getDiscountProductList().observe(this, data -> {
            if (data == null || data.size() <= 0) {
                return;
            }
            setDiscountView(data.get(0));
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        payViewModel.getDiscountProductList().removeObservers(this);
        // The key must match the one registered in setDiscountView for the countdown listener to
        // be released.
        TickTimerManager.get().unRegisterTickTimer("GiftShopPage");
        if (adapter != null) {
            EventTracker.diamondWindowCloseEventIM(this.adapter.getList(), this.from, this.spanCount);
        }
    }

    public void setDiscountView(ShopProductInfo info) {
        // The banner shows only while the global countdown is running and a product exists. In
        // every other case it is hidden, so getDiscountProductHeight then returns 0.
        if (TickTimerManager.get().isStart() && info != null) {
            discountContainer.setVisibility(View.VISIBLE);
            initDiscountView(info);
            TickTimerManager.get().registerTickTimer("GiftShopPage", new TickTimerManager.TickTimerListener() {
                @Override
                public void onTick(long countTime) {
                    // Each tick rewrites the countdown text; when the countdown finishes the
                    // banner is hidden, and stays hidden until setDiscountView runs again.
                    String shouldShowTime = TimeFormatUtils.getCountTimeFromLong(countTime);
                    countdownView.setText(shouldShowTime);
                }

                @Override
                public void onFinish() {
                    discountContainer.setVisibility(View.GONE);
                }
            });

            discountContainer.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onDiscountClickCallback(info);
                }
            });
        } else {
            discountContainer.setVisibility(View.GONE);
        }
    }

    private void initDiscountView(ShopProductInfo info) {
        discountContainer.setVisibility(View.VISIBLE);
        //gp特殊处理，折扣价也要取sku
        if (payViewModel.isItemShowGpOnly(info)) {
            ProductChannels productChannels = info.getProductChannels().get(0);
            SkuDetails currentSkuDetails = payViewModel.getItemProductSku(productChannels);
            if (currentSkuDetails != null) {
                priceView.setText(currentSkuDetails.getPrice());
                originalPriceView.setText(payViewModel.getDiscountPrice(currentSkuDetails, info));
            } else {
                // Each price is built as the currency symbol followed by the value rounded
                // half-up.
                priceView.setText(String.format("%s%s", info.getCurrencySymbol(), NumberFormatUtils.getRoundHalfUpDoubleStr(String.valueOf(info.getPrice()))));
                originalPriceView.setText(String.format("%s%s", info.getCurrencySymbol(), NumberFormatUtils.getRoundHalfUpDoubleStr(String.valueOf(info.getOriginalPrice()))));

            }
        } else {
            priceView.setText(String.format("%s%s", info.getCurrencySymbol(), NumberFormatUtils.getRoundHalfUpDoubleStr(String.valueOf(info.getPrice()))));
            originalPriceView.setText(String.format("%s%s", info.getCurrencySymbol(), NumberFormatUtils.getRoundHalfUpDoubleStr(String.valueOf(info.getOriginalPrice()))));
        }



        // An animation URL takes precedence over a static image. The image view stays visible
        // until the Lottie composition loads, then the two swap. A load failure is only logged,
        // leaving the image view in place.
        if (!TextUtils.isEmpty(info.getAnimation())) {
            animationView.setFailureListener(error -> ErrorLogger.i(error));
            animationView.setAnimationFromUrl(info.getAnimation());
            imageView.setVisibility(View.VISIBLE);
            animationView.addLottieOnCompositionLoadedListener(composition -> {
                animationView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.INVISIBLE);
            });
            animationView.playAnimation();
        } else if (!TextUtils.isEmpty(info.getImage())) {
            imageView.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.INVISIBLE);
            com.bumptech.glide.Glide
                    .with(context)
                    .load(info.getImage())
                    .placeholder(R.drawable.gift_natural_low)
                    .into(imageView);
        }

        // The number shown next to the gold icon is the product's base gold amount.
        progressBar2.startAnim();
        goldView.setText(String.valueOf(info.getGold()));
        String discount = getDiscount(context, info);
        int maxExtra = info.getMaxExtraGold();
        // A positive extra-gold amount switches the layout: extra gold plus a percent badge, with
        // an orange bean icon. Otherwise the discount text moves into the plain label instead.
        if (maxExtra > 0) {
            extraGoldView.setVisibility(View.VISIBLE);
            extraGoldLabelView.setVisibility(View.VISIBLE);
            discountLabelView.setVisibility(View.GONE);
            discountPercentView.setVisibility(View.VISIBLE);
            discountPercentView.setText(discount);
            DrawableUtils.setDrawableStart(goldView, R.drawable.ic_gift_bean_orange);
            extraGoldView.setText(String.valueOf(maxExtra));
        } else {
            extraGoldView.setVisibility(View.GONE);
            extraGoldLabelView.setVisibility(View.GONE);
            discountLabelView.setVisibility(View.VISIBLE);
            discountPercentView.setVisibility(View.GONE);
            discountLabelView.setText(discount);
        }
    }

    public String getDiscount(Context context, ShopProductInfo item) {
        long discountPercent;
        // Discount percent is the price reduction relative to the original price, rounded to the
        // nearest whole number. For example, an original of 10 and a price of 7 gives 3 / 10 × 100
        // = 30.
        discountPercent = Math.round((item.getOriginalPrice() - item.getPrice()) / (float) item.getOriginalPrice() * 100.0);
        // The resource string receives the number and a literal "%" as separate arguments.
        return String.format(context.getResources().getString(R.string.gift_page_item_discount), String.valueOf(discountPercent), "%");
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Borrowing the activity's lifecycle means this holder has no lifecycle of its own;
        // observers bound to it end when the activity is destroyed.
        return activity.getLifecycle();
    }

    public int getDiscountProductHeight() {
        // Reserves a fixed 60dp for the banner while it is visible and nothing otherwise, so
        // callers can size the layout around it.
        if (discountContainer.getVisibility() == View.VISIBLE) {
            return DensityUtils.dp2px(60.0f);
        }
        return 0;
    }
}
