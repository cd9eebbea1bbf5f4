/*
 * Shows a floating notification for an incoming media call. build stores the call info, derives
 * the caller wrapper and makes the notification its own dismiss listener. createNotificationView
 * fills in the caller's details and price and wires the reject and accept buttons, and
 * showNotification may start a looping ringtone, subscribes to event bus tokens and raises
 * counters in MediaCallStateManager and ForegroundCounter. While the view exists, activity
 * lifecycle callbacks pause the ringtone in the shop and move the view to each resumed activity's
 * window. onDismiss reverses those registrations and counters and logs a dismissal if no button
 * was tapped.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.im.model.mediacall.IMMediaCallConnectInfo;
import com.bumptech.glide.Glide;
import com.module.common.analytics.tga.VideoCallTrackerInfo;
import com.safedk.android.utils.Logger;
import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.eventbus.PlaySoundEvent;
import com.fennevo.live.data.im.IMLiveUserWrapper;
import com.fennevo.live.data.im.IMUserFactory;
import com.fennevo.live.data.source.http.ServerProtocol;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.common.CommonContainerActivity;
import com.fennevo.live.module.match.connect.CallFragment;
import com.fennevo.live.module.pay.OtherSceneCallConfirmDialog;
import com.fennevo.live.module.shop.ShopActivity;
import com.fennevo.live.push.inapp.FloatNotificationView;
import com.fennevo.live.push.inapp.Priority;
import com.fennevo.live.ui.widget.AvatarWithFrame;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class MediaCallNotification extends BaseFloatNotification implements Dismissable, Application.ActivityLifecycleCallbacks {

    public static final String TAG = MediaCallNotification.class.getSimpleName();

    /**
     * Call data set by setMessage; it feeds the view, the price check, tracking params and the
     * bundle passed to CallFragment.
     */
    public IMMediaCallConnectInfo connectInfo;

    /**
     * Built from connectInfo in setMessage, so the two always describe the same call; passed to
     * the confirm dialog and to CallFragment.createBundle.
     */
    public IMLiveUserWrapper callerUser;

    /**
     * Current ringtone player, null until the ringtone first starts; initSoundPoolManager replaces
     * it with a new one each time.
     */
    public volatile SoundPoolManager      soundPlayer;
    public          NotificationCallbacks.DismissListener notificationListener;
    /**
     * Set by both the accept and the reject button; onDismiss sends tracking action "2" only while
     * it is still false.
     */
    public          boolean               accepted;
    /**
     * Keeps pauseSound and resumeSound from repeating: each acts only when this flag is in the
     * opposite state and then flips it.
     */
    public          boolean               soundPaused;
    /**
     * Static, so it is shared by all instances; it turns true when a view is built and false in
     * onDismiss.
     */
    public static    boolean               visible = false;

    /**
     * The context is held through a WeakReference, so the notification does not keep it from being
     * collected. setMessage runs before anything else, so callerUser is ready by the time the view
     * is built.
     */
    public static MediaCallNotification build(Context context, IMMediaCallConnectInfo message) {
        synchronized (MediaCallNotification.class) {
            MediaCallNotification notification = new MediaCallNotification();
            notification.setMessage(message);
            notification.setPriority(Priority.HIGH);
            notification.contextRef = new WeakReference<>(context);
            // Registering itself means a dismissal reaches onDismiss below, which does all the
            // cleanup.
            notification.setOnDismissListener(notification);
            return notification;
        }
    }

    @Nullable
    private CallEventParams getVideoCallParams(String callAction) {
        try {
            CallEventParams params = new CallEventParams(
                    String.valueOf(connectInfo.fromUin),
                    String.valueOf(connectInfo.fromUserType),
                    LocalDataSourceImpl.getInstance().getUserAsset(),
                    String.valueOf(19),
                    null,
                    (int)connectInfo.gold,
                    connectInfo.callType,
                    connectInfo.roomId,
                    null,
                    connectInfo.realRoomId,
                    connectInfo.getGroupCall()
            );
            params.put("action",      callAction);
            params.put("receive_type", 0);
            return params;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public FloatNotificationView createNotificationView() {
        Context context = contextRef.get();
        FloatNotificationView notificationView = (FloatNotificationView) LayoutInflater.from(context).inflate(R.layout.notification_view_match_call, null, false);
        TextView tvNick = notificationView.findViewById(R.id.tv_nick);
        TextView tvCountry = notificationView.findViewById(R.id.tv_country);
        ImageView ivCountry = notificationView.findViewById(R.id.iv_country);
        AvatarWithFrame avatar = notificationView.findViewById(R.id.avatar);
        TextView tvAge = notificationView.findViewById(R.id.tv_age);
        TextView tvPrice = notificationView.findViewById(R.id.tv_price);
        TextView tvCallType = notificationView.findViewById(R.id.tv_call_type);

        // 国家及其图标
        String countryCode = connectInfo.country;
        tvCountry.setText(AvatarUrlHelper.getCountryNameSafety(context, countryCode));
        ivCountry.setImageBitmap(AvatarUrlHelper.getCountryBitmapSafety(context, countryCode));
        // 昵称
        tvNick.setText(connectInfo.fromNickname);
        // 年龄及其背景颜色
        tvAge.setText(AgeUtils.getAge(connectInfo.age));
        // Gender 1 shows the male icon; every other value, 0 or unknown included, shows the female
        // icon.
        tvAge.setCompoundDrawablesRelativeWithIntrinsicBounds(connectInfo.gender == 1 ? R.mipmap.ic_sex_male : R.mipmap.ic_sex_female, 0, 0, 0);
        // 头像及其 vip 状态
        avatar.setAvatarFrameVisible(connectInfo.isVip);
        // A null URL skips Glide and sets the default image directly; a URL that fails to load
        // falls back to the same image through error().
        if (connectInfo.avatar != null) {
            Glide.with(avatar)
                    .load(connectInfo.avatar)
                    .error(R.mipmap.ic_default_avatar)
                    .placeholder(R.mipmap.ic_default_avatar)
                    .into(avatar.getAvatarView());
        } else {
            avatar.getAvatarView().setImageResource(R.mipmap.ic_default_avatar);
        }
        // Reject also sets accepted, so onDismiss does not send a second event with action "2" for
        // the same tap.
        notificationView.findViewById(R.id.btn_reject_video_chat).setOnClickListener(v -> {
            accepted = true;
            CallEventParams params = getVideoCallParams("0");
            if(params != null){
                EventTracker.videoCallReceiveClickEvent(params);
            }

            dismiss();
        });
        // 金币连线价格显示
        try {
            // The price row appears only for calls that cost gold. The formatted string gets a
            // text marker, a coin icon span covers the marker, and the price digits are set to
            // 16sp.
            if(connectInfo != null &&  connectInfo.gold > 0) {
                String price = String.valueOf(connectInfo.gold);
                // This literal is only a marker searched for in the formatted text; it is never
                // looked up as a resource.
                String placeHolder = "R.drawable.icon_dream_lover_price_small";
                String resultStr = context.getString(R.string.match_call_global_guide_9, placeHolder, connectInfo.gold);
                // 应该插入到的串的起始索引，如果不包含，则返回-1
                int index = resultStr.indexOf(placeHolder);
                SpannableString spannableString = new SpannableString(resultStr);
                CenteredImageSpan imageSpan = new CenteredImageSpan(VideoChatApp.get(), R.mipmap.icon_dream_lover_price_small, ImageSpan.ALIGN_BASELINE);
                // If the translated string leaves out the marker, index is -1, no icon is drawn
                // and only the price sizing applies.
                if (index >= 0) {
                    spannableString.setSpan(imageSpan, index, index + placeHolder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) { }
                    }, index, index + placeHolder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // indexOf finds the first occurrence of the digits, so gold 60 in a text that
                // shows "60" twice enlarges the first one. If the digits are absent, the start is
                // -1, setSpan throws, and the catch skips setText and setVisibility.
                int priceStartIndex = resultStr.indexOf(price);
                int priceEndIndex = resultStr.indexOf(price) + price.length();
                spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(16f)), priceStartIndex, priceEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (index >= 0) {
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) { }
                }, index, index + placeHolder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                tvPrice.setText(spannableString);
                tvPrice.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A balance of at least the price, for example asset 100 against gold 60, goes on. Users
        // who already saw the guide start the call at once; others get the confirm dialog, shown
        // only on a top activity that is neither destroyed nor finishing. With asset 50 the shop
        // opens, or a toast appears if the shop is already on top.
        notificationView.findViewById(R.id.btn_accept_video_chat).setOnClickListener(v -> {
            accepted = true;
            if (LocalDataSourceImpl.getInstance().getUserAsset() >= connectInfo.gold) {
                // 新用户先弹出引导弹窗
                if (LocalDataSourceImpl.getInstance().hasGuideSimulationCall()) {
                    EventBus.getDefault().sendNoMsg("token_finish_random_by_media_call");
                    startVideoCall();
                    dismiss();
                } else {
                    // The cast is needed to reach getSupportFragmentManager for the dialog.
                    AppCompatActivity topActivity = (AppCompatActivity) ActivityTracker.getInstance().getTopActivity();
                    if (topActivity != null && !topActivity.isDestroyed() && !topActivity.isFinishing()) {
                        OtherSceneCallConfirmDialog dialog = OtherSceneCallConfirmDialog.create("pageNode", 39, ServerProtocol.LiveVideoType.MEDIA_CALL_SIMULATION, callerUser.getImUser(), (int) connectInfo.gold);
                        dialog.setDialogConfirmListener(fragment -> {
                            EventBus.getDefault().sendNoMsg("token_finish_random_by_media_call");
                            startVideoCall();
                            dismiss();
                            dialog.dismissDialog();
                        });
                        dialog.setDialogCancelListener(fragment -> {
                            dialog.dismissDialog();
                        });
                        dialog.show(topActivity.getSupportFragmentManager(), "OtherSceneCallConfirmDialog");
                        // The guide flag is stored as soon as the dialog is shown, not when it is
                        // confirmed, so a cancel still skips the guide on the next call.
                        LocalDataSourceImpl.getInstance().setGuideSimulationCall(true);
                    }
                }
            } else {
                Context topActivity = ActivityTracker.getInstance().getTopActivity();
                if(!(topActivity instanceof ShopActivity)){
                    ShopActivity.start(context, 39);
                }else{
                    ToastUtils.showShort(VideoChatApp.get(), R.string.balance_not_enough_guide_to_recharge);
                }
            }

            // Action "1" is tracked on every accept tap, whether the call started, the dialog
            // opened or the shop was shown.
            CallEventParams params = getVideoCallParams("1");
            if(params != null){
                EventTracker.videoCallReceiveClickEvent(params);
            }
        });

        // Registered when the view is built; onDismiss is the only place that unregisters it.
        VideoChatApp.get().registerActivityLifecycleCallbacks(this);

        visible = true;

        // 电话连线/视频连线文本显示
        boolean isPhoneTypeDisplay = LocalDataSourceImpl.getInstance().getUserConfig().isPhoneTypeDisplay();
        // Shown only when the user config enables it; callType 1 gets the video text and icon, and
        // any other value gets the audio-only ones.
        if (isPhoneTypeDisplay && connectInfo != null) {
            boolean isVideoCall = connectInfo.callType == 1;
            tvCallType.setText(isVideoCall ? R.string.media_call_video_call_text : R.string.media_call_notification_audio_only_title);
            tvCallType.setVisibility(View.VISIBLE);
            DrawableUtils.setDrawableStart(tvCallType, isVideoCall ? R.drawable.action_video_call : R.drawable.action_voice_call);
        }

        return notificationView;
    }

    /**
     * Opens CallFragment inside CommonContainerActivity from the top activity, with the call info
     * and the bundle_auto_connect and bundle_from_analog flags set true. Any exception is logged,
     * and dismiss runs whether the start worked or not.
     */
    private void startVideoCall() {
        try {
            Bundle bundle = CallFragment.createBundle(callerUser, new VideoCallTrackerInfo(19, (int)connectInfo.gold, connectInfo.callType));
            bundle.putSerializable("bundle_media_call_info", connectInfo);
            bundle.putBoolean("bundle_auto_connect", true);
            bundle.putBoolean("bundle_from_analog", true);
            Activity topActivity = ActivityTracker.getInstance().getTopActivity();
            Intent intent = new Intent(topActivity, CommonContainerActivity.class);
            intent.putExtra("fragment", CallFragment.class.getCanonicalName());
            intent.putExtra("bundle", bundle);
            safeStartActivity(topActivity, intent);
        } catch (Exception e) {
            ErrorLogger.e(e);
        }
        dismiss();
    }

    public void setOnNotificationListener(NotificationCallbacks.DismissListener listener) {
        notificationListener = listener;
    }

    /**
     * The user config is read on every call, so a changed setting applies to the next background
     * or foreground event.
     */
    public boolean isBackgroundCallSound() {
        return LocalDataSourceImpl.getInstance().getUserConfig().isBackgroundCallSound();
    }

    public void pauseSound() {
        if (!soundPaused && Objects.nonNull(soundPlayer)) {
            soundPlayer.autoPause();
            soundPaused = true;
        }
    }

    public void resumeSound() {
        if (soundPaused && Objects.nonNull(soundPlayer)) {
            soundPlayer.autoResume();
            soundPaused = false;
        }
    }

    /**
     * Starts the ringtone in loop mode on a newly created player, after releasing the one before.
     */
    private void initSoundPoolManager() {
        // Releasing the old player first means a repeated PlaySoundEvent does not leave two
        // ringtones looping.
        resetSoundAndVibrator();
        soundPlayer = SoundPoolManager.create();
        soundPlayer.play(R.raw.music_live_call_chat_remind, true);
    }

    /**
     * Only the sound player is handled here; nothing in this class vibrates.
     */
    private void resetSoundAndVibrator() {
        if (Objects.nonNull(soundPlayer)) {
            soundPlayer.release();
        }
    }

    @Override public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override public void onActivityStarted(@NonNull Activity activity) {
    }

    /**
     * Shop screens pause the ringtone. Any other resumed activity resumes it, and if the floating
     * view is attached to a different window manager, the view is removed and shown again on this
     * activity's window so it follows the user between screens.
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        try {
            if (activity instanceof ShopActivity) {
                pauseSound();
            } else {
                resumeSound();
                WindowManager windowManager = activity.getWindowManager();
                FloatNotificationView contentView = getNotificationViewHolder().getRootView();
                if (contentView != null && getNotificationViewHolder().getWindowManager() != windowManager) {
                    getNotificationViewHolder().removeAttachedView();
                    getNotificationViewHolder().show(activity, contentView, showParams, false, false);
                }
            }
        } catch (Exception e) {
            ErrorLogger.e(TAG, e);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override public void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public void onDismiss(boolean autoDismiss) {
        VideoChatApp.get().unregisterActivityLifecycleCallbacks(this);
        resetSoundAndVibrator();
        EventBus.getDefault().unregister(this);
        MediaCallStateManager.getInstance().setFloatMediaCallPassive(false);
        MediaCallStateManager.getInstance().pushDecrease();
        MediaCallStateManager.getInstance().imDecrease();
        MediaCallStateManager.getInstance().vipDiscountDecrease();
        ForegroundCounter.getInstance().decrease();
        EventBus.getDefault().sendNoMsg("token_float_passive_dismiss");
        visible = false;
        // Only a dismissal with no button tap, such as one caused by the token_enter_live event,
        // sends action "2".
        if (!this.accepted) {
            CallEventParams params = getVideoCallParams("2");
            if (params != null) {
                EventTracker.videoCallReceiveClickEvent(params);
            }
        }

        if (notificationListener != null) {
            notificationListener.dismiss();
        }
    }

    public void setMessage(IMMediaCallConnectInfo message) {
        this.connectInfo = message;
        // ServerProtocol.LiveVideoType.valueOf receives message.source, so the caller wrapper's
        // type comes from the message itself.
        callerUser = IMUserFactory.createLiveWrapperUser(message, ServerProtocol.LiveVideoType.valueOf(message.source));
    }

    @Override
    public void showNotification() {
        // The base class shows the view first; the ringtone starts only if isShouldPlaySound
        // allows it.
        super.showNotification();
        if (isShouldPlaySound()) {
            // 播放声音
            initSoundPoolManager();
        }

        // Entering a live room or a call page closes this notification.
        EventBus.getDefault().register(this, "token_enter_live", this::dismiss);
        EventBus.getDefault().register(this, "token_enter_call_page", this::dismiss);
        // PlaySoundEvent can restart or release the ringtone later, regardless of the check made
        // when the notification was shown.
        EventBus.getDefault().register(this, PlaySoundEvent.class, PlaySoundEvent.class, ev -> {
            if (ev.isPlaySound()) {
                initSoundPoolManager();
            } else {
                resetSoundAndVibrator();
            }
        });

        MediaCallStateManager.getInstance().setFloatMediaCallPassive(true);
        MediaCallStateManager.getInstance().pushIncrease();
        MediaCallStateManager.getInstance().imIncrease();
        MediaCallStateManager.getInstance().vipDiscountIncrease();
        ForegroundCounter.getInstance().increase();


        // When the background-sound setting is off, the ringtone pauses as the app goes to the
        // background and resumes on return; when it is on, the ringtone keeps playing.
        EventBus.getDefault().register(this, "token_app_back", () -> {
                if (!isBackgroundCallSound()) {
                    resumeSound();
                }
        });

        EventBus.getDefault().register(this, "token_app_background", () -> {
                if (!isBackgroundCallSound()) {
                    pauseSound();
                }
        });
    }

    /**
     * Logs the call through SafeDK's Logger, then does nothing for a null intent and otherwise
     * starts it from the given activity.
     */
    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
