/*
 * Shows onboarding bubbles over the party screen's gift and party buttons and keeps them in an
 * ordered list in which only the front entry may be visible. Normal guides queue at the end, while
 * the party guide jumps to the front and hides the current one. Dismissing a guide stops its
 * animation, removes it, and reveals the next front entry. resumeOrPauseContent hides or restores
 * the front guide. The manager also records whether the gift panel was opened from a guide tap.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.LanguageResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.databinding.FragmentLivingPartyBinding;
import com.fennevo.live.ui.widget.guide.NoviceGuide;

import java.util.ArrayList;

public class NoviceGuideManager {

    /**
     * Supplies the focus views and the bottom bar used to position each guide's tap area.
     */
    public final FragmentLivingPartyBinding binding;
    /**
     * Index 0 is the guide that may be visible; later entries stay GONE until the ones ahead of
     * them are dismissed.
     */
    public final ArrayList<GuideWrapper> guides = new ArrayList<>();
    /**
     * While false, newly added guides start hidden and the front guide is hidden.
     */
    public boolean contentResumed = true;
    /**
     * Set by either gift-guide tap listener and cleared only by checkResetGiftGuideFlag.
     */
    public boolean clickedGiftFromGuide;


    public NoviceGuideManager(FragmentLivingPartyBinding binding) {
        this.binding = binding;
    }

    /**
     * Appends at the end, hidden if another guide is already at the front or content is paused;
     * for example, a gift guide added while the party guide shows waits GONE until the party guide
     * is dismissed.
     */
    private void addGuide(GuideWrapper guide) {
        if (findFirstGuide() != null || !contentResumed) {
            guide.view.setVisibility(View.GONE);
        }
        guides.add(guide);
    }

    /**
     * The displaced front guide stays in the list and becomes visible again when this one is
     * dismissed.
     */
    private void addHighPriorityGuide(GuideWrapper guide) {
        GuideWrapper first = findFirstGuide();
        if (first != null) {
            first.view.setVisibility(View.GONE);
        }
        if (!contentResumed) {
            guide.view.setVisibility(View.GONE);
        }
        guides.add(0, guide);
    }

    /**
     * Returns null when no guides are registered.
     */
    private GuideWrapper findFirstGuide() {
        return guides.size() > 0 ? guides.get(0) : null;
    }

    /**
     * Returns the first match if a type was added twice, or null if none matches.
     */
    private GuideWrapper findGuideWrapper(int type) {
        for (GuideWrapper guide : guides) {
            if (guide.type == type) {
                return guide;
            }
        }
        return null;
    }

    /**
     * The removal must happen before findFirstGuide so that the guide behind the dismissed one is
     * the one revealed.
     */
    private void onGuideDismiss(int type) {
        GuideWrapper wrapper = findGuideWrapper(type);
        if (wrapper != null) {
            wrapper.animator.cancel();
        }
        guides.remove(wrapper);
        GuideWrapper first = findFirstGuide();
        if (first != null) {
            first.view.setVisibility(View.VISIBLE);
        }
    }

    public void checkResetGiftGuideFlag() {
        if (clickedGiftFromGuide) {
            clickedGiftFromGuide = false;
        }
    }

    public boolean isClickGiftFromGuide() {
        return clickedGiftFromGuide;
    }

    /**
     * Only the front entry needs toggling, because every other entry is already GONE.
     */
    public void resumeOrPauseContent(boolean resume) {
        contentResumed = resume;
        GuideWrapper first = findFirstGuide();
        if (first != null) {
            if (resume) {
                first.view.setVisibility(View.VISIBLE);
            } else {
                first.view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the gift guide over binding.ivPartyGift as a normal-priority guide that stays until it is
     * clicked or dismissed.
     */
    public void showGiftGuide(Activity activity, LanguageResponse giftGuide, Runnable act) {
        View giftFocusView = binding.ivPartyGift;
        new NoviceGuide.Builder(activity)
                .focusView(giftFocusView)
                .setRadius(1000)
                .setRelyActivity(activity, R.id.living_party_root)
                .setBgColor(Color.TRANSPARENT)
                .setClickable(false)
                .setLayout(R.layout.layout_gift_bubble_guide, (guide, guideLayout) -> {
                    // Bobs the bubble 8 dp upward and back, 600 ms each way, repeating until a tap
                    // or dismiss cancels it.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(guideLayout.findViewById(R.id.guide_bubble),
                            View.TRANSLATION_Y, 0, DensityUtils.dp2px(-8.0F));
                    animator.setDuration(600);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setRepeatMode(ValueAnimator.REVERSE);
                    animator.setRepeatCount(ValueAnimator.INFINITE);

                    View clickView = guideLayout.findViewById(R.id.guide_bubble_bg);
                    View giftLayout = guideLayout.findViewById(R.id.guide_focus_area);
                    ImageView giftLogo = guideLayout.findViewById(R.id.iv_guide_gift);
                    TextView tvTitle = guideLayout.findViewById(R.id.tv_guide_title);

                    // With an empty URL the logo is hidden instead of loaded; the center crop also
                    // applies to animated WebP frames.
                    if (!TextUtils.isEmpty(giftGuide.getUrl())) {
                        com.bumptech.glide.Glide.with(giftLogo)
                                .load(giftGuide.getUrl())
                                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new CenterCrop()))
                                .into((giftLogo));
                    } else {
                        giftLogo.setVisibility(View.GONE);
                    }
                    tvTitle.setText(giftGuide.getContent());
                    // Taps on the bubble, logo or title report 1 as the second analytics argument,
                    // while taps on the focus area report 0.
                    View.OnClickListener clickListener = (v) -> {
                        guide.dismiss();
                        animator.cancel();
                        act.run();
                        clickedGiftFromGuide = true;
                        GiftAnalytics.sendGiftBubbleGuideClick(2, 1);
                    };
                    clickView.setOnClickListener(clickListener);
                    giftLogo.setOnClickListener(clickListener);
                    tvTitle.setOnClickListener(clickListener);

                    // The cast requires giftLayout to sit inside a ConstraintLayout.
                    ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) giftLayout.getLayoutParams();
                    Rect bottomRect = new Rect();
                    Rect giftRect = new Rect();
                    binding.layoutPartyBottom.getGlobalVisibleRect(bottomRect);
                    giftFocusView.getGlobalVisibleRect(giftRect);
                    // Lines up giftLayout's bottom with the focus view. For example, if
                    // binding.layoutPartyBottom's bottom is 2000 px and the focus view's is 1800 px, the margin is
                    // 200 px. Copying the size makes the tap area match the focus view.
                    params.bottomMargin = bottomRect.bottom - giftRect.bottom;
                    params.width = giftFocusView.getWidth();
                    params.height = giftFocusView.getHeight();
                    giftLayout.setOnClickListener(v -> {
                        guide.dismiss();
                        animator.cancel();
                        act.run();
                        clickedGiftFromGuide = true;
                        GiftAnalytics.sendGiftBubbleGuideClick(2, 0);
                    });
                    animator.start();
                    // Registered inside the layout callback, so addGuide may hide this guide as
                    // soon as it is built.
                    addGuide(new GuideWrapper(GuideWrapper.GIFT_GUIDE, animator, guideLayout));
                })
                .setDismissCallBack(() -> onGuideDismiss(GuideWrapper.GIFT_GUIDE))
                .build()
                .show();

        // Marks the logo from the current user config as shown; the logo taken from giftGuide's
        // URL is not what gets stored.
        LocalDataSourceImpl.getInstance().addShowedGiftGuide(LocalDataSourceImpl.getInstance().getUserConfig().getGiftBubbleLogo());
        GiftAnalytics.sendGiftBubbleGuideShow(2);
    }


    /**
     * Shows the party guide over binding.ivPartyEntry. It has high priority and closes itself after 5
     * seconds.
     */
    public void showPartyGuide(Activity activity, Runnable act) {
        View partyFocusView = binding.ivPartyEntry;
        new NoviceGuide.Builder(activity)
                .focusView(partyFocusView)
                .setRadius(1000)
                .setRelyActivity(activity, R.id.living_party_root)
                .setBgColor(Color.TRANSPARENT)
                .setClickable(false)
                .setLayout(R.layout.layout_party_guide, (guide, guideLayout) -> {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(guideLayout.findViewById(R.id.guide_bubble),
                            View.TRANSLATION_Y, 0, DensityUtils.dp2px(-8.0F));
                    animator.setDuration(600);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setRepeatMode(ValueAnimator.REVERSE);
                    animator.setRepeatCount(ValueAnimator.INFINITE);

                    View clickView = guideLayout.findViewById(R.id.guide_bubble_bg);
                    View partyLayout = guideLayout.findViewById(R.id.guide_focus_area);
                    TextView title = guideLayout.findViewById(R.id.tv_guide_title);
                    // Unlike the gift guide, taps here set no flag and send no analytics.
                    View.OnClickListener clickListener = (v) -> {
                        guide.dismiss();
                        animator.cancel();
                        act.run();
                    };
                    clickView.setOnClickListener(clickListener);
                    title.setOnClickListener(clickListener);

                    ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) partyLayout.getLayoutParams();
                    Rect bottomRect = new Rect();
                    Rect partyRect = new Rect();
                    binding.layoutPartyBottom.getGlobalVisibleRect(bottomRect);
                    partyFocusView.getGlobalVisibleRect(partyRect);
                    params.bottomMargin = bottomRect.bottom - partyRect.bottom;
                    params.width = partyFocusView.getWidth();
                    params.height = partyFocusView.getHeight();
                    partyLayout.setOnClickListener(v -> {
                        guide.dismiss();
                        animator.cancel();
                        act.run();
                    });
                    animator.start();
                    // Closes the guide automatically after 5000 ms if no tap has dismissed it
                    // first.
                    guideLayout.postDelayed(guide::dismiss, 5000);
                    // Goes to the front so it shows immediately, pushing any visible gift guide
                    // back into the hidden queue.
                    addHighPriorityGuide(new GuideWrapper(GuideWrapper.PARTY_GUIDE, animator, guideLayout));
                })
                .setDismissCallBack(() -> onGuideDismiss(GuideWrapper.PARTY_GUIDE))
                .build()
                .show();
    }

    /**
     * Ties a guide type to its bobbing animator and root view so the manager can hide, reveal and
     * stop it.
     */
    public static class GuideWrapper {
        public int type;
        public ObjectAnimator animator;
        public View view;

        /**
         * Type keys that findGuideWrapper and the dismiss callbacks use to locate a guide.
         */
        public static int PARTY_GUIDE = 0;
        public static int GIFT_GUIDE = 1;

        public GuideWrapper(int type, ObjectAnimator animator, View view) {
            this.type = type;
            this.animator = animator;
            this.view = view;
        }
    }
}
