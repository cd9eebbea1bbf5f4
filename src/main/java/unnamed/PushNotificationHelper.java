/*
 * Builds and posts three kinds of custom RemoteViews notifications on the
 * push_reminder_notification_channel: an incoming call with accept and decline buttons, a general
 * message with a remote avatar, and a shop offer with a computed discount. Each tap, dismissal or
 * button press comes back as a broadcast to PushTaskIntentReceiver, told apart by its action and
 * the data extra. showCallNotification first loads the caller's avatar with Glide and then posts
 * on the UI thread, after which the ring is started through IMViewModel; stopRing stops it. The
 * static notificationIds list records the ids of general and shop notifications so
 * cancelPushNotification can remove them together.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.NotificationTarget;
import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.IMViewModel;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.lrpush.PushDialogType;
import com.fennevo.live.module.lrpush.notification.PushTaskIntentReceiver;

import java.util.ArrayList;

public class PushNotificationHelper {

	/**
	 * Filled by showCommonNotification and showDiamondNotification and emptied in this class only
	 * by cancelPushNotification. The call notification's id is not added here, so it is removed
	 * through stopRing or cancelNotification instead.
	 */
	public static ArrayList<Integer> notificationIds = new ArrayList<>();

	/**
	 * Entry point used by both Glide callbacks in showCallNotification; avatar may be null, in
	 * which case the default avatar image is shown.
	 */
	public static void postNotification(Context context, FairyBoardResponseData.FairyBoardResponse fairy, int notificationId, String pageInfo, Bitmap avatar) {
		setupNotification(context, fairy, notificationId, pageInfo, avatar);
	}

	/**
	 * Cancels by id through the framework manager on API 26+ and through NotificationManagerCompat
	 * below that; an id that is not showing is ignored.
	 */
	public static void cancelNotification(Context context, int notificationId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			if (manager != null) {
				manager.cancel(notificationId);
			}
		} else {
			NotificationManagerCompat manager = NotificationManagerCompat.from(context);
			manager.cancel(notificationId);
		}
	}

	/**
	 * Cancels every recorded id using the application context, then clears the list so the same
	 * ids are not cancelled again.
	 */
	public static void cancelPushNotification() {
		for (int i = 0; i < notificationIds.size(); i++) {
			Integer notificationId = notificationIds.get(i);
			cancelNotification(VideoChatApp.get(), notificationId);
		}
		notificationIds.clear();
	}

	/**
	 * Uses type as the request code, so each push type gets its own PendingIntent.
	 * FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same type and action, so
	 * the latest shop info and page win. FLAG_IMMUTABLE satisfies the mutability flag that API 31+
	 * requires.
	 */
	private static PendingIntent contentIntent(Context context, int type, ShopProductInfo shopInfo, String pageInfo) {
		Intent intent = new Intent(context, PushTaskIntentReceiver.class);
		intent.putExtra("data", type);
		intent.putExtra("bundle_shop_info", shopInfo);
		intent.putExtra("bundle_page_index", pageInfo);
		intent.setAction("ACTION_DISMISS_NOTIFICATION");
		return PendingIntent.getBroadcast(context, type, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private static String getDiscount(Context mContext, ShopProductInfo shop) {
		// Percentage off the original price, rounded; e.g. original 100 and price 80 give 20 / 100
		// * 100 = 20, shown through diamond_discounts with a literal % passed as a format
		// argument. The float cast makes the division fractional. An original price of 0 makes it
		// infinite or NaN, which Math.round turns into Long.MIN_VALUE, Long.MAX_VALUE or 0.
		long discount = Math.round((shop.getOriginalPrice() - shop.getPrice()) / (float) shop.getOriginalPrice() * 100.0);
		return mContext.getResources().getString(R.string.diamond_discounts, String.valueOf(discount), "%");
	}

	/**
	 * Decodes the app icon again on every call; it serves as the large icon for general and shop
	 * notifications.
	 */
	private static Bitmap largeIcon(Context mContext) {
		return BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_lr);
	}

	/**
	 * Creates three broadcasts that share request code 0: accept (ACTION_CALL_NOTIFICATION), body
	 * tap (ACTION_EMPTY_NOTIFICATION), and decline or swipe-away (ACTION_CLOSE_NOTIFICATION).
	 * Their different actions keep them as separate PendingIntents, while FLAG_UPDATE_CURRENT lets
	 * a later call overwrite the extras of the earlier intent with the same action.
	 */
	private static void setupNotification(Context context, FairyBoardResponseData.FairyBoardResponse fairy, int notificationId, String pageInfo, @Nullable Bitmap avatar) {

		Intent intent = new Intent(context, PushTaskIntentReceiver.class);
		intent.putExtra("data", notificationId);
		intent.putExtra("bundle_data", 1138);
		intent.putExtra("bundle_page_index", pageInfo);
		intent.setAction("ACTION_CALL_NOTIFICATION");
		PendingIntent callPendingIntent = PendingIntent
				.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Intent contentIntent = new Intent(context, PushTaskIntentReceiver.class);
		contentIntent.setAction("ACTION_EMPTY_NOTIFICATION");
		contentIntent.putExtra("data", notificationId);
		PendingIntent contentPendingIntent = PendingIntent
				.getBroadcast(context, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Intent removeIntent = new Intent(context, PushTaskIntentReceiver.class);
		removeIntent.putExtra("data", notificationId);
		removeIntent.putExtra("bundle_data", 1138);
		removeIntent.setAction("ACTION_CLOSE_NOTIFICATION");
		PendingIntent removeIntentPendingIntent = PendingIntent
				.getBroadcast(context, 0, removeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// Fills the call layout with the name, the country name and flag looked up through
		// AvatarUrlHelper, and the age from the birthday. The avatar slot gets the loaded bitmap,
		// or a default image when none arrived.
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_call);
		contentView.setTextViewText(R.id.tv_fairy_name, fairy.getUsername());
		contentView.setTextViewText(R.id.tv_fairy_from, context.getString(AvatarUrlHelper.getCountryNameSafety(context, fairy.getCountry())));
		contentView.setImageViewBitmap(R.id.iv_fairy_national_flag, AvatarUrlHelper.getCountryBitmapSafety(context, fairy.getCountry()));
		contentView.setTextViewText(R.id.tv_fairy_age, AgeUtils.getAge(fairy.getBirthday()));
		if (avatar != null) {
			contentView.setImageViewBitmap(R.id.civ_fairy_avatar, avatar);
		} else {
			contentView.setImageViewResource(R.id.civ_fairy_avatar, R.mipmap.icon_avatar_default);
		}
		// The two buttons reuse the accept and decline broadcasts built above.
		contentView.setOnClickPendingIntent(R.id.iv_fairy_call, callPendingIntent);
		contentView.setOnClickPendingIntent(R.id.iv_fairy_end_call, removeIntentPendingIntent);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// API 26+ needs the channel registered before notify; registering again with the same id
		// keeps an existing channel's user settings.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel("push_reminder_notification_channel",
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(notificationChannel);
		}

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "push_reminder_notification_channel");
		builder.setPriority(5);
		builder.setSmallIcon(R.mipmap.icon_lr);
		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(true);
		builder.setCustomContentView(contentView);
		builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
		builder.setDefaults(NotificationCompat.DEFAULT_ALL);
		builder.setContentIntent(contentPendingIntent);
		// The full-screen intent is skipped for one manufacturer, matched on Build.MANUFACTURER.
		// On other devices the body-tap broadcast is also requested as a high-priority full-screen
		// intent.
		if (!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
			builder.setFullScreenIntent(contentPendingIntent, true);
		}
		builder.setDeleteIntent(removeIntentPendingIntent);

		Notification notification = builder.build();
		builder.setPublicVersion(notification);
		// Posted under the fixed id 1138, so a newer call notification replaces the one already
		// shown; notificationId travels only in the intent extras.
		notificationManager.notify(1138, notification);

		// Ringing starts only when NotificationPermissionUtils reports that notifications are
		// enabled for the app.
		if (NotificationPermissionUtils.isNotificationEnabled(VideoChatApp.get())) {
			startRing();
		}
	}

	/**
	 * Loads the caller's medium avatar as a 42 dp circle at immediate priority with no view
	 * target. Either Glide callback then posts the notification on the UI thread, passing null on
	 * failure so the default avatar is used. Returning false lets Glide continue its usual
	 * handling. Exceptions thrown while starting the request are dropped.
	 */
	public static void showCallNotification(Context context, FairyBoardResponseData.FairyBoardResponse fairy, int notificationId, String pageInfo) {
		try {
			Glide.with(VideoChatApp.get())
					.asBitmap()
					.load(AvatarUrlHelper.getMediumAvatar(fairy.getAvatar()))
					.listener(new AvatarLoadListener<Bitmap>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e,
								Object model, ResourceTarget<Bitmap> target, boolean isFirstResource) {
							BackgroundExecutor.runOnUIThread(() -> postNotification(context, fairy, notificationId, pageInfo, null));
							return false;
						}

						@Override
						public boolean onResourceReady(Bitmap resource,
								Object model, ResourceTarget<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
							BackgroundExecutor.runOnUIThread(() -> postNotification(context, fairy, notificationId, pageInfo, resource));
							return false;
						}
					})
					.transform(new CircleCrop())
					.priority(Priority.IMMEDIATE)
					.submit(DensityUtils.dp2px(42), DensityUtils.dp2px(42));
		} catch (Exception ignored) {
		}
	}

	public static void showCommonNotification(Context mContext, String content, String avatar,
			int type, String pageInfo, boolean useAvatar) {
		try {
			// The current time cut down to int serves as the id and may come out negative, which
			// notify accepts. Two calls in the same millisecond get the same id, and the second
			// notification replaces the first.
			int notificationId = (int) System.currentTimeMillis();
			PushNotificationHelper.notificationIds.add(notificationId);

			RemoteViews notificationView;
			// With an avatar, the notification_common2 layout is used. Otherwise
			// notification_common is used, and its guide view is hidden only for ADD_FRIEND
			// pushes.
			if (useAvatar) {
				notificationView = new RemoteViews(mContext.getPackageName(), R.layout.notification_common2);
			} else {
				notificationView = new RemoteViews(mContext.getPackageName(), R.layout.notification_common);
				if (type == PushDialogType.ADD_FRIEND.index) {
					notificationView.setViewVisibility(R.id.view_guide, View.GONE);
				} else {
					notificationView.setViewVisibility(R.id.view_guide, View.VISIBLE);
				}
			}

			notificationView.setTextViewText(R.id.tv_content, content);

			NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel notificationChannel = new NotificationChannel("push_reminder_notification_channel",
						mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
				notificationManager.createNotificationChannel(notificationChannel);
			}

			NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "push_reminder_notification_channel")
					.setSmallIcon(R.mipmap.icon_lr)
					.setLargeIcon(largeIcon(mContext))
					.setCustomContentView(notificationView)
					.setDefaults(NotificationCompat.DEFAULT_ALL)
					.setContentIntent(contentIntent(mContext, type, pageInfo))
					.setAutoCancel(true);
			// On API 26+ the channel's high importance decides; the builder priority is set only
			// on older versions, which have no channels.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				builder.setPriority(NotificationCompat.PRIORITY_HIGH);
			}
			// Built before the Glide load so NotificationTarget can hold this notification. When
			// the bitmap arrives, the target sets iv_fairy_avatar on the RemoteViews and posts
			// again under the same notificationId.
			Notification notification = builder.build();

			NotificationTarget target = new NotificationTarget(mContext, R.id.iv_fairy_avatar,
					notificationView, notification, notificationId);
			// The avatar style is a 42 dp square with a circle crop; the plain style is 40 by 48
			// dp without cropping.
			if (useAvatar) {
				Glide.with(mContext)
						.asBitmap()
						.apply(new RequestOptions().override(DensityUtils.dp2px(42), DensityUtils.dp2px(42)))
						.transform(new CircleCrop())
						.load(AvatarUrlHelper.getMediumAvatar(avatar))
						.into(target);
			} else {
				Glide.with(mContext)
						.asBitmap()
						.apply(new RequestOptions().override(DensityUtils.dp2px(40), DensityUtils.dp2px(48)))
						.load(AvatarUrlHelper.getMediumAvatar(avatar))
						.into(target);
			}
			// Posted at once without the image; the avatar appears later, when Glide updates the
			// notification through the target.
			notificationManager.notify(notificationId, notification);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Same flow as the general notification, but it uses the shop layout as both the collapsed and
	 * the expanded view, and its tap intent carries the shop info. The gold amount, discount text
	 * and tip come from shop and content. Any exception, including one from a null shop, is
	 * swallowed.
	 */
	public static void showDiamondNotification(Context mContext, ShopProductInfo shop, PushDialogType type,
			String content, String pageInfo) {
		try {
			// Uses the same time-based id scheme as showCommonNotification and records the id for
			// cancelPushNotification.
			int notificationId = (int) System.currentTimeMillis();
			notificationIds.add(notificationId);

			RemoteViews notificationView = new RemoteViews(mContext.getPackageName(), R.layout.notification_shop);

			notificationView.setTextViewText(R.id.tv_number, String.valueOf(shop.getGold()));
			notificationView.setTextViewText(R.id.tv_discounts, getDiscount(mContext, shop));
			notificationView.setTextViewText(R.id.tv_tip, content);

			NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel notificationChannel = new NotificationChannel("push_reminder_notification_channel",
						mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
				notificationManager.createNotificationChannel(notificationChannel);
			}

			NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "push_reminder_notification_channel")
					.setSmallIcon(R.mipmap.icon_lr)
					.setLargeIcon(largeIcon(mContext))
					.setCustomContentView(notificationView)
					.setCustomBigContentView(notificationView)
					.setDefaults(NotificationCompat.DEFAULT_ALL)
					.setContentIntent(contentIntent(mContext, type.index, shop, pageInfo))
					.setAutoCancel(true);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				builder.setPriority(NotificationCompat.PRIORITY_HIGH);
			}

			notificationManager.notify(notificationId, builder.build());
		} catch (Exception ignored) {
		}
	}

	/**
	 * Reads the ring setting from the user config and passes the parsed count to
	 * IMViewModel.startRing.
	 */
	public static void startRing() {
		String simulateCallRingTime = LocalDataSourceImpl.getInstance().getUserConfig().getSimulateCallRingTime();

		// The ring duration is the second comma-separated value; defaults to 10
		int ringTime = 10;
		if (!TextUtils.isEmpty(simulateCallRingTime)) {
			String[] args = simulateCallRingTime.split(",");
			// e.g. "5,20" gives 20, while "5" or "5,abc" keep the default 10.
			if (args != null && args.length > 1 && StringUtils.isNumeric(args[1])) {
				ringTime = Integer.parseInt(args[1]);
			}
		}

		VideoChatApp.get().getAppViewModelProvider().get(IMViewModel.class).startRing(ringTime);
	}

	/**
	 * Stops the ring, then cancels the notification whose id equals type; the call notification is
	 * posted under 1138, so passing 1138 removes it.
	 */
	public static void stopRing(int type) {
		VideoChatApp.get().getAppViewModelProvider().get(IMViewModel.class).stopRing();
		cancelNotification(VideoChatApp.get(), type);
	}

	/**
	 * Same as the shop overload but without shop info. Because the request code and action match,
	 * both overloads resolve to the same PendingIntent for a given type, and whichever runs last
	 * sets the extras.
	 */
	private static PendingIntent contentIntent(Context context, int type, String pageInfo) {
		Intent intent = new Intent(context, PushTaskIntentReceiver.class);
		intent.putExtra("data", type);
		intent.putExtra("bundle_page_index", pageInfo);
		intent.setAction("ACTION_DISMISS_NOTIFICATION");
		return PendingIntent.getBroadcast(context, type, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
