/*
 * Shows an in-app floating card for an incoming call and manages how long it lives. build stores
 * the call data, a weak context and the notification itself as its own dismiss listener.
 * createNotificationView fills the card and registers for activity lifecycle callbacks.
 * showNotification subscribes to call updates and EventBus tokens, may start the ringtone, and
 * increments ForegroundCounter. Accepting opens the passive call screen, rejecting declines
 * through MediaCallManager, and a remote cancel dismisses the card. onDismiss undoes each of these
 * registrations, releases the sound and decrements the counter, so every shown card must end in
 * dismissal to keep them balanced.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.im.model.mediacall.IMMediaCallConnectInfo;
import com.android.im.model.mediacall.IMMediaCallFinishInfo;
import com.android.im.model.mediacall.IMMediaCallMsgType;
import com.android.im.model.mediacall.IMMediaCallType;
import com.android.im.model.mediacall.IMMultiMediaCallPermissionInfo;
import com.bumptech.glide.Glide;
import com.module.common.analytics.tga.VideoCallTrackerInfo;
import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.eventbus.PlaySoundEvent;
import com.fennevo.live.data.im.IMLiveUserWrapper;
import com.fennevo.live.data.im.IMUserFactory;
import com.fennevo.live.data.source.http.ServerProtocol;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.common.CommonContainerActivity;
import com.fennevo.live.module.match.connect.PassiveFragment;
import com.fennevo.live.module.match.connect.PassivePartyFragment;
import com.fennevo.live.module.shop.ShopActivity;
import com.fennevo.live.push.inapp.FloatNotificationView;
import com.fennevo.live.push.inapp.Priority;
import com.fennevo.live.ui.widget.AvatarWithFrame;

import java.lang.ref.WeakReference;

public class VideoCallFloatNotification extends BaseFloatNotification implements Dismissable, Application.ActivityLifecycleCallbacks {

	/**
	 * Log tag used when onActivityResumed catches an exception.
	 */
	public static final String TAG = VideoCallFloatNotification.class.getSimpleName();
	/**
	 * Shared by every instance. It is set in createNotificationView and cleared in onDismiss.
	 */
	public static boolean isShowing = false;

	/**
	 * createNotificationView reads this field without a null check, so setMessage must run first.
	 */
	public IMMediaCallConnectInfo callInfo;

	/**
	 * True only while this class has paused the manager, so autoPause and autoResume are never
	 * issued twice in a row.
	 */
	public boolean isPaused;
	public IMLiveUserWrapper liveUser;

	/**
	 * Bound to the Looper of the thread that constructs the notification; onDismiss clears
	 * anything pending on it.
	 */
	public final Handler handler = new Handler();

	/**
	 * Null until initSoundPoolManager first runs; pauseSound and resumeSound do nothing while it
	 * is null.
	 */
	public volatile SoundPoolManager soundManager;

	@Override
	public void showNotification() {
		// Each registration below has a matching removal in onDismiss.
		super.showNotification();
		ImClientManager.getInstance().addMediaCallHandler(mediaCallListener);
		// The ring starts here only if isShouldPlaySound allows it; a PlaySoundEvent can later
		// restart or release it.
		if (isShouldPlaySound()) {
			initSoundPoolManager();
		}
		EventBus.getDefault().register(this, "token_enter_live", this::dismiss);
		// Entering a call page cancels the card through its holder; nothing happens if no holder
		// exists yet.
		EventBus.getDefault().register(this, "token_enter_call_page", () -> {
			if (getNotificationViewHolder() != null) {
				getNotificationViewHolder().cancel(true);
			}
		});
		EventBus.getDefault().register(this, PlaySoundEvent.class, PlaySoundEvent.class, event -> {
			if (event.isPlaySound()) {
				initSoundPoolManager();
			} else {
				resetSoundAndVibrator();
			}
		});
		// Coming back to the foreground resumes the ring and going to the background pauses it,
		// but only when background call sound is off; with it on, the ring keeps playing in both
		// cases.
		EventBus.getDefault().register(this, "token_app_back", () -> {
			if (!isBackgroundSoundEnabled()) {
				resumeSound();
			}
		});
		EventBus.getDefault().register(this, "token_app_background", () -> {
			if (!isBackgroundSoundEnabled()) {
				pauseSound();
			}
		});
		// Paired with the decrease in onDismiss.
		ForegroundCounter.getInstance().increase();
		liveUser.setCallConnectStartTime(ServerTimeProvider.get().getRealTime());
	}

	public boolean isBackgroundSoundEnabled() {
		return LocalDataSourceImpl.getInstance().getUserConfig().isBackgroundCallSound();
	}

	/**
	 * 暂停视频通话声音
	 */
	public void pauseSound() {
		// Example: two background tokens in a row call autoPause once, because the first call sets
		// isPaused.
		if (!isPaused && soundManager != null) {
			soundManager.autoPause();
			isPaused = true;
		}
	}

	/**
	 * 切换视频通话声音自动继续
	 */
	public void resumeSound() {
		// Undoes only a pause made by pauseSound; if the ring was never paused here, nothing
		// happens.
		if (isPaused && soundManager != null) {
			soundManager.autoResume();
			isPaused = false;
		}
	}

	private void initSoundPoolManager() {
		// Each call releases the manager before, then creates a new one and plays the call sound on it.
		resetSoundAndVibrator();
		soundManager = SoundPoolManager.create();
		soundManager.play(R.raw.call, true);
	}

	private void resetSoundAndVibrator() {
		// Does nothing when no manager has been created yet.
		if (this.soundManager != null) {
			soundManager.release();
		}
	}

	@Override
	public FloatNotificationView createNotificationView() {
		// The layout is inflated without a parent; contextRef was set in build.
		final Context context = contextRef.get();
		final FloatNotificationView view = (FloatNotificationView) LayoutInflater.from(context).inflate(
				R.layout.video_call_float_notification, null, false
		);
		TextView nickname = view.findViewById(R.id.nickname);
		TextView country = view.findViewById(R.id.country);
		ImageView countryFlags = view.findViewById(R.id.country_flags);
		AvatarWithFrame avatarView = view.findViewById(R.id.avatar);
		TextView ageTextView = view.findViewById(R.id.age);
		TextView type = view.findViewById(R.id.type);
		String location = callInfo.country;
		country.setText(AvatarUrlHelper.getCountryNameSafety(context, location));
		countryFlags.setImageBitmap(AvatarUrlHelper.getCountryBitmapSafety(context, location));
		nickname.setText(callInfo.fromNickname);
		ageTextView.setText(AgeUtils.getAge(callInfo.age));
		// Gender 1 selects the male icon; any other value, 0 included, shows the female icon.
		ageTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(callInfo.gender == 1
				? R.drawable.icon_match_male_new
				: R.drawable.icon_match_female_new, 0, 0, 0);
		// The avatar frame is shown only for VIP callers.
		avatarView.setAvatarFrameVisible(callInfo.isVip);
		// Glide loads through the application context and falls back to the default avatar on
		// error; a null URL sets the default avatar directly.
		if (callInfo.avatar != null) {
			Glide.with(VideoChatApp.get())
					.load(callInfo.avatar)
					.error(R.drawable.default_avatar)
					.placeholder(R.drawable.default_avatar)
					.into(avatarView.getAvatarView());
		} else {
			avatarView.getAvatarView().setImageResource(R.drawable.default_avatar);
		}
		View reject = view.findViewById(R.id.reject);
		// The refusal is sent to the caller before the card is dismissed.
		reject.setOnClickListener(v -> {
			MediaCallManager.getInstance().declineMediaCall(callInfo.fromUin, liveUser.getImUser(), IMMediaCallType.VIDEO, callInfo.roomId,
					callInfo.source);
			dismiss();
		});

		View accept = view.findViewById(R.id.accept);
		accept.setOnClickListener(v -> {
			// The balance must be at least the call price. For example, asset 50 against gold 60
			// goes to the shop branch, while asset 60 proceeds.
			if (LocalDataSourceImpl.getInstance().getUserAsset() >= callInfo.gold) {
				// onDismiss sets this flag back to false.
				MediaCallStateManager.getInstance().setFloatMediaCallPassive(true);
				startVideoComing();
				view.setVisibility(View.GONE);
			} else {
				// If the shop is already the top activity, only an insufficient-currency toast is
				// shown instead of opening the shop again.
				if (!(ActivityTracker.getInstance().getTopActivity() instanceof ShopActivity)) {
					ShopActivity.start(context, 26);
				} else {
					ToastUtils.showShort(VideoChatApp.get(), R.string.shop_currency_dear_not_enough);
				}
			}
		});
		TextView priceText = view.findViewById(R.id.price_text);
		View startMarginView = view.findViewById(R.id.start_margin);
		try {
			// The price line is built only for a positive price; otherwise the price view is left
			// as inflated.
			if (callInfo.gold > 0) {
				// The icon placeholder inside the price text is replaced by an image span
				String finalChatPrice = String.valueOf(callInfo.gold);
				// The resource name is passed as literal text so indexOf can find it. If the
				// format string leaves it out, start is -1 and the icon spans are skipped.
				String show = context.getString(R.string.video_call_price_with_icon, "R.drawable.icon_dream_lover_price_small", callInfo.gold);
				int start = show.indexOf("R.drawable.icon_dream_lover_price_small");
				SpannableString spannableString = new SpannableString(show);
				CenteredImageSpan imageSpan = new CenteredImageSpan(context, R.drawable.icon_dream_lover_price_small, DynamicDrawableSpan.ALIGN_BASELINE);
				if (start >= 0) {
					spannableString.setSpan(imageSpan, start, start + "R.drawable.icon_dream_lover_price_small".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// A click span that does nothing, laid over the icon range.
					spannableString.setSpan(new ClickableSpan() {
						@Override
						public void onClick(View widget) {

						}
					}, start, start + "R.drawable.icon_dream_lover_price_small".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// Finds the first occurrence of the price digits: for gold 30 the span covers
				// "30", sized to 16sp in pixels. If the digits are absent, start is -1, setSpan
				// throws, and the catch below logs it.
				start = show.indexOf(finalChatPrice);
				int end = show.indexOf(finalChatPrice) + finalChatPrice.length();
				int textSize = DensityUtils.sp2px(16f);
				spannableString.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// Recomputes the icon range and lays one more no-op click span over it.
				int startIndex = show.indexOf("R.drawable.icon_dream_lover_price_small");
				int endIndex = startIndex + "R.drawable.icon_dream_lover_price_small".length();

				if (startIndex >= 0) {
				spannableString.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {

					}
				}, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// The price text is shown, and both top margins set to zero, only after every span
				// succeeds.
				priceText.setText(spannableString);
				priceText.setVisibility(View.VISIBLE);
				((ConstraintLayout.LayoutParams) priceText.getLayoutParams()).topMargin = DensityUtils.dp2px(0);
				((ConstraintLayout.LayoutParams) startMarginView.getLayoutParams()).topMargin = DensityUtils.dp2px(0);
			}
		} catch (Exception e) {
			// A failure here is logged, and the rest of the card is still built and returned.
			ErrorLogger.e(e);
		}

		// Lets onActivityResumed pause the ring in the shop and move the card between activities;
		// onDismiss unregisters it.
		VideoChatApp.get().registerActivityLifecycleCallbacks(this);
		isShowing = true;

		// The call-type label appears only when the user config enables it; callType 1 means video
		// and any other value means voice.
		if (LocalDataSourceImpl.getInstance().getUserConfig().isPhoneTypeDisplay()) {
			if (callInfo != null) {
				boolean isVideo = callInfo.callType == 1;
				type.setText(isVideo ? R.string.cancellation_contract_page_video_call : R.string.cancellation_contract_page_voice_call);
				type.setVisibility(View.VISIBLE);
				DrawableUtils.setDrawableStart(type, isVideo ? R.drawable.action_video_call : R.drawable.action_voice_call);
			}
		}
		return view;
	}

	/**
	 * Added in showNotification and removed in onDismiss; only onFinished acts.
	 */
	public final MediaCallHandler mediaCallListener = new MediaCallListenerAdapter() {

		@Override
		public void onComingIn(IMMediaCallConnectInfo info) {
		}

		@Override
		public void onPermission(IMMultiMediaCallPermissionInfo info) {

		}

		@Override
		public void onFinished(IMMediaCallFinishInfo info) {
			// Only CANCEL and CANCEL_BY finishes dismiss the card; any other finish type leaves it
			// showing.
			if ((info.msgType == IMMediaCallMsgType.CANCEL
					|| info.msgType == IMMediaCallMsgType.CANCEL_BY)) {
				dismiss();
			}
		}
	};

	/**
	 * Sets the two fields that createNotificationView, the buttons and onDismiss all read.
	 */
	public void setMessage(IMMediaCallConnectInfo message) {
		this.callInfo = message;
		// The wrapper built here is what the decline calls and the call screen receive.
		this.liveUser = IMUserFactory.createLiveWrapperUser(message, ServerProtocol.LiveVideoType.valueOf(message.source));
	}

	private void startVideoComing() {
		// Packs the wrapped user, the call info, a tracker record and an auto-connect flag for the
		// call screen.
		Bundle bundle = new Bundle();
		bundle.putSerializable("bundle_data", liveUser);
		bundle.putSerializable("bundle_media_call_info", callInfo);
		VideoCallTrackerInfo videoCallTrackerInfo = new VideoCallTrackerInfo(11, (int) callInfo.gold, callInfo.callType);
		bundle.putSerializable("bundle_video_call_tracker", videoCallTrackerInfo);
		bundle.putBoolean("bundle_auto_connect", true);
		// The container is started from the current top activity, not from the stored context.
		Activity activity = ActivityTracker.getInstance().getTopActivity();
		Intent intent = new Intent(activity, CommonContainerActivity.class);
		// Group calls open the party screen and one-to-one calls open the single passive screen.
		if (callInfo.isGroupCall()) {
			intent.putExtra("fragment", PassivePartyFragment.class.getCanonicalName());
		} else {
			intent.putExtra("fragment", PassiveFragment.class.getCanonicalName());
		}
		intent.putExtra("bundle", bundle);
		activity.startActivity(intent);
		// The card is dismissed right after the call screen is started.
		dismiss();
	}

	@Override
	public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

	}

	@Override
	public void onActivityStarted(@NonNull Activity activity) {

	}

	@Override
	public void onActivityResumed(@NonNull Activity activity) {
		try {
			// In the shop the ring pauses and the card stays where it is; resuming any other
			// activity restarts the ring.
			if (activity instanceof ShopActivity) {
				pauseSound();
				return;
			}
			resumeSound();
			WindowManager windowManager = activity.getWindowManager();
			FloatNotificationView attachedView = getNotificationViewHolder().getRootView();
			// When the resumed activity has a different WindowManager, the card is detached and
			// shown again there with the same showParams, so it follows the user across screens.
			if (attachedView != null && getNotificationViewHolder().getWindowManager() != windowManager) {
				getNotificationViewHolder().removeAttachedView();
				getNotificationViewHolder().show(activity, attachedView, showParams, false, false);
			}
		} catch (Exception e) {
			// Any exception here, such as a missing view holder, is logged instead of escaping the
			// lifecycle callback.
			ErrorLogger.e(TAG, e);
		}
	}

	@Override
	public void onActivityPaused(@NonNull Activity activity) {

	}

	@Override
	public void onActivityStopped(@NonNull Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(@NonNull Activity activity) {

	}

	public static VideoCallFloatNotification build(Context context, IMMediaCallConnectInfo callInfo) {
		// Holds the class lock while one notification is assembled.
		synchronized (VideoCallFloatNotification.class) {
			VideoCallFloatNotification notification = new VideoCallFloatNotification();
			notification.setMessage(callInfo);
			notification.setPriority(Priority.HIGH);
			// Held weakly so the card does not keep the passed context alive.
			notification.contextRef = new WeakReference<>(context);
			// The notification listens to its own dismissal, which is how onDismiss runs.
			notification.setOnDismissListener(notification);
			return notification;
		}
	}

	@Override
	public void onDismiss(boolean isDialogCancel) {
		VideoChatApp.get().unregisterActivityLifecycleCallbacks(this);
		ImClientManager.getInstance().removeMediaCallHandler(mediaCallListener);
		resetSoundAndVibrator();
		// When isDialogCancel is true, the call is declined with the same arguments the reject
		// button uses.
		if (isDialogCancel) {
			MediaCallManager.getInstance().declineMediaCall(callInfo.fromUin, liveUser.getImUser(), IMMediaCallType.VIDEO, callInfo.roomId,
					callInfo.source);
		}
		EventBus.getDefault().unregister(this);
		MediaCallStateManager.getInstance().setFloatMediaCallPassive(false);
		// Announces the dismissal after the passive flag has been cleared.
		EventBus.getDefault().sendNoMsg("token_float_passive_dismiss");
		isShowing = false;
		handler.removeCallbacksAndMessages(null);
		// Balances the increase made in showNotification.
		ForegroundCounter.getInstance().decrease();
	}
}
