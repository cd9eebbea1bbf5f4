/*
 * Singleton content observer that watches a ROM-specific navigation bar setting, force_fsg_nav_bar
 * on MIUI and navigationbar_is_min on EMUI, and passes each change to registered listeners.
 * registerObserver must be called with the Application first. It registers at most once, only on
 * API 17 or later and only on those two ROMs. On each change, every listener receives true unless
 * the setting reads 1.
 */
package unnamed;

import android.app.Application;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;

/**
 * 华为和小米有相对应的字段，用来更新导航按钮的状态值
 */
@SuppressWarnings("unused")
public final class NavigationBarObserver extends ContentObserver {

	public Application            application;
	/**
	 * Boxed Boolean, false from the constructor; it turns true only after a real registration, so
	 * calls on other ROMs keep returning without registering.
	 */
	public Boolean                registered;
	public ArrayList<NavigationBarChangeListener> listeners;

	public static NavigationBarObserver getInstance() {
		return InstanceHolder.getInstance();
	}

	private NavigationBarObserver() {
		super(new Handler(Looper.getMainLooper()));
		registered = false;
	}

	/**
	 * Null and duplicate listeners are ignored, and the list is created on first add.
	 */
	public void addListener(NavigationBarChangeListener listener) {
		if (listener == null) {
			return;
		}
		if (listeners == null) {
			listeners = new ArrayList<>();
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void registerObserver(Application application) {
		// The application is stored before the early returns, so onChange can read it as long as
		// any call was made.
		this.application = application;

		if (Build.VERSION.SDK_INT < 17 || application == null || application.getContentResolver() == null) {
			return;
		}

		if (registered) {
			return;
		}

		Uri uri = null;
		if (RomUtils.isMIUI()) {
			uri = Settings.Global.getUriFor("force_fsg_nav_bar");
		} else if (RomUtils.isEMUI()) {
			// EMUI 3.x and devices before API 21 keep the value in Settings.System, later ones in
			// Settings.Global; onChange reads from the same place.
			if (RomUtils.isEMUI3_x() || Build.VERSION.SDK_INT < 21) {
				uri = Settings.System.getUriFor("navigationbar_is_min");
			} else {
				uri = Settings.Global.getUriFor("navigationbar_is_min");
			}
		}
		if (uri != null) {
			this.application.getContentResolver().registerContentObserver(uri, true, this);
			registered = true;
		}
	}

	public void removeListener(NavigationBarChangeListener listener) {
		if (listener == null || listeners == null) {
			return;
		}
		listeners.remove(listener);
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// With no listeners nothing is read, since there is no one to tell.
		if (Build.VERSION.SDK_INT < 17 || application == null || application.getContentResolver() == null || listeners == null || listeners.isEmpty()) {
			return;
		}
		// A missing setting reads as 0 and reaches listeners as true; MIUI force_fsg_nav_bar = 1
		// reaches them as false.
		int value = 0;
		if (RomUtils.isMIUI()) {
			value = Settings.Global.getInt(
			    application.getContentResolver(),
			    "force_fsg_nav_bar",
			    0
			);
		} else if (RomUtils.isEMUI()) {
			if (RomUtils.isEMUI3_x() || Build.VERSION.SDK_INT < 21) {
				value = Settings.System.getInt(
				    application.getContentResolver(),
				    "navigationbar_is_min",
				    0
				);
			} else {
				value = Settings.Global.getInt(
				    application.getContentResolver(),
				    "navigationbar_is_min",
				    0
				);
			}
		}
		// The list is iterated directly, so listeners must not add or remove listeners from inside
		// the callback.
		for (NavigationBarChangeListener listener : listeners) {
			listener.onNavigationBarChange(value != 1);
		}
	}

	/**
	 * INSTANCE is created when this holder class is first initialized, which happens on the first
	 * getInstance call.
	 */
	public static class InstanceHolder {
		public static final NavigationBarObserver INSTANCE = new NavigationBarObserver();

		private InstanceHolder() {}

		public static NavigationBarObserver getInstance() {
			return INSTANCE;
		}
	}
}
