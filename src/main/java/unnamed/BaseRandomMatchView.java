package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennevo.live.R;
import com.fennevo.live.constants.LoadStatus;
import com.fennevo.live.data.source.http.response.RandomMatchEntity;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.databinding.LayoutRandomMatchBinding;

/**
 * The random-match page's view, inflated into its container: the searching ripple while matching,
 * the own and the partner's avatar once a partner is found, the stop button, and the rewarded-ad
 * offer. It keeps the partner, when this match started (server time) and the successful matches
 * while the page is up.
 * The partner's avatar is loaded when the partner is set; onLoadStatusChanged then tells how that
 * went, and notifyConnectSuccess hands the partner on ("token_random_match_success") for the call.
 */
public class BaseRandomMatchView {
    protected final ViewGroup parent;
    protected final LayoutRandomMatchBinding binding;
    protected RandomMatchEntity matchedUser;
    protected long matchStartTime;
    protected int matchCount;
    private boolean show;
    private RandomMatchEntity avatarLoading;

    public BaseRandomMatchView(ViewGroup container) {
        parent = container;
        binding = LayoutRandomMatchBinding.inflate(LayoutInflater.from(container.getContext()), container, true);
        binding.actionButton.setOnClickListener(v -> stopMatch());
        UserInfoEntity me = LocalDataSourceImpl.getInstance().getUserInfo();
        Glide.with(binding.leftAvatarView).load(me == null ? null : me.getAvatar()).placeholder(R.drawable.avatar_placeholder)
                .circleCrop().into(binding.leftAvatarView);
    }

    /** Whether matching runs on this page (between startMatch and stopMatch). */
    public boolean isShow() {
        return show;
    }

    public void startMatch() {
        show = true;
        matchStartTime = ServerTimeProvider.get().getRealTime();
        showSearching();
    }

    public void stopMatch() {
        show = false;
        showSearching();
    }

    public void setMatchedUser(RandomMatchEntity matchedUser) {
        this.matchedUser = matchedUser;
        avatarLoading = matchedUser;
        // a new request: Glide would run the last partner's equal one (same avatar) with its listener
        Glide.with(binding.rightAvatarView).clear(binding.rightAvatarView);
        Glide.with(binding.rightAvatarView).load(matchedUser.getAvatar()).placeholder(R.drawable.avatar_placeholder).circleCrop()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        avatarLoaded(matchedUser, LoadStatus.FAILURE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        avatarLoaded(matchedUser, LoadStatus.SUCCESS);
                        return false;
                    }
                }).into(binding.rightAvatarView);
    }

    /** Reports the partner's avatar once: Glide runs a failed load again when the page is started again. */
    private void avatarLoaded(RandomMatchEntity user, LoadStatus status) {
        if (avatarLoading == user) {
            avatarLoading = null;
            onLoadStatusChanged(status);
        }
    }

    /** The partner's avatar has loaded (SUCCESS) or not (FAILURE: the placeholder stays). */
    public void onLoadStatusChanged(LoadStatus status) {
        ErrorLogger.d("RandomMatch", "avatar " + status);
    }

    /** The partner's stream could not be loaded: the page searches again. */
    public void onMatchLoadFailed() {
        showSearching();
    }

    public void notifyConnectSuccess() {
        EventBus.getDefault().send(matchedUser, "token_random_match_success");
    }

    /** Loads the page's rewarded ad anew. */
    public void refreshAds() {
        AdEvents.getInstance().cacheRewardAd("REWARD_AD_UNIT_ID", new RewardAdListener());
    }

    private void showSearching() {
        binding.searchingView.setVisibility(View.VISIBLE);
        binding.leftAvatarView.setVisibility(View.INVISIBLE);
        binding.rightAvatarView.setVisibility(View.INVISIBLE);
        binding.leftAvatarView.setTranslationX(0);
        binding.rightAvatarView.setTranslationX(0);
    }
}
