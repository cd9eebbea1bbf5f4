/*
 * Static helpers that read device and locale facts: conversion of dimension units to pixels,
 * screen size, an OS and model tag, language, country, time-zone offset and SIM operator.
 * Conversions and screen sizes take their metrics from the context held by AppContextHolder, and
 * getDisplayMetrics falls back to system resources when that context is null. getCurrentLanguage
 * and getSysCountryCode use the device's first preferred locale from getDeviceLocal, while
 * getLanguage, getCountry and getLanguageAndCountry read the JVM default Locale instead. Several
 * methods catch any failure and return a fallback value rather than throw.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfoUtils {
	/**
	 * Converts a value in the given TypedValue unit to pixels. Points use 1/72 inch and
	 * millimetres 1/25.4 inch against the horizontal dpi, e.g. 10 mm at xdpi 400 gives 10 * 400 *
	 * 0.03937 ≈ 157.5 px. Any unit not listed returns 0.
	 */
	public static float applyDimension(int unit, float value, DisplayMetrics metrics) {
		switch (unit) {
		case TypedValue.COMPLEX_UNIT_PX:
			return value;
		case TypedValue.COMPLEX_UNIT_DIP:
			return value * metrics.density;
		case TypedValue.COMPLEX_UNIT_SP:
			return value * metrics.scaledDensity;
		case TypedValue.COMPLEX_UNIT_PT:
			return value * metrics.xdpi * 0.013888889F;
		case TypedValue.COMPLEX_UNIT_IN:
			return value * metrics.xdpi;
		case TypedValue.COMPLEX_UNIT_MM:
			return value * metrics.xdpi * 0.03937008F;
		default:
			return 0.0F;
		}
	}

	/**
	 * Uses the app context's metrics, or system metrics when AppContextHolder gives no context;
	 * e.g. 16 dp at density 2.75 gives 44.0 px.
	 */
	public static float dip2px(float value) {
		return applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, DeviceInfoUtils.getDisplayMetrics(
				AppContextHolder.getInstance().getContext()));
	}

	public static String getAndroidOS() {
		try {
			// Both parts are URL-encoded so spaces and symbols stay within one token, e.g. release
			// 13 and model "Phone X1" give android-13-Phone+X1; any failure returns
			// android-unknown.
			return "android-" + URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8") + "-" + URLEncoder.encode(Build.MODEL, "UTF-8");
		} catch (Throwable ex) {
			ex.printStackTrace();
			return "android-unknown";
		}
	}

	public static String getCountry() {
		// Reads the JVM default locale, which can differ from the first entry that getDeviceLocal
		// returns.
		String country = Locale.getDefault().getCountry();
		return country == null ? "" : country;
	}

    /**
     * Since getSavedLanguage returns auto, the result is the system language unless a later step
     * throws, in which case auto is returned. The exact locale zh_CN stays zh_CN, any other locale
     * whose string contains zh_ (such as zh_HK) becomes zh_TW, and every other locale reduces to
     * its language code, e.g. en_US to en.
     */
    public static String getCurrentLanguage() {
        String appLanguage = "en";
        try {
            appLanguage = getSavedLanguage();
            Locale locale = getDeviceLocal();
            String sysLanguage = locale.toString();
            if (sysLanguage.contains("zh_")) {
                if ("zh_CN".equals(sysLanguage)) {
                    sysLanguage = "zh_CN";
                } else {
                    sysLanguage = "zh_TW";
                }
            } else {
                sysLanguage = locale.getLanguage();
            }

            if ("auto".equals(appLanguage)) {
                appLanguage = sysLanguage;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return appLanguage;
    }

	/**
	 * The raw offset leaves out daylight saving; e.g. UTC+5:30 is 19800000 ms, which gives 19800
	 * seconds.
	 */
	public static int getDevTimeZoneSecond() {
		return TimeZone.getDefault().getRawOffset() / 1000;
	}

    /**
     * On API 24 and above the first entry of the user's locale list is used, which can differ from
     * Locale.getDefault() when the app has changed its own default. Any failure falls back to
     * Locale.getDefault().
     */
    private static Locale getDeviceLocal() {
        Locale locale;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }
        } catch (Throwable ex) {
            locale = Locale.getDefault();
            ex.printStackTrace();
        }
        return locale;
    }

	public static int getDisplayHeight() {
        return AppContextHolder.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;
    }

	/**
	 * A null context selects Resources.getSystem(), whose metrics describe the whole screen rather
	 * than the app's own configuration.
	 */
	public static DisplayMetrics getDisplayMetrics(Context context) {
		Resources resources;
		if (context == null) {
			resources = Resources.getSystem();
		} else {
			resources = context.getResources();
		}

		return resources.getDisplayMetrics();
	}

	public static int getDisplayWidth() {
        return AppContextHolder.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
	}

	public static String getLanguage() {
		String language = Locale.getDefault().getLanguage();
		return language == null ? "" : language;
	}

	/**
	 * Joins the default locale's language and country, e.g. en_US; a locale with no country gives
	 * a trailing underscore, such as en_.
	 */
	public static String getLanguageAndCountry() {
		String languageAndCountry = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
		return languageAndCountry == null ? "" : languageAndCountry;
	}

	/**
	 * Fixed to auto, which makes getCurrentLanguage follow the device locale.
	 */
	public static String getSavedLanguage() {
		return "auto";
	}

	/**
	 * Returns the SIM's operator code (MCC plus MNC digits) only when the SIM state is ready. Any
	 * other state, or any exception such as one from a null context, gives an empty string.
	 */
	public static String getSimOperator(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
				return telephonyManager.getSimOperator();
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}

		return "";
	}

	/**
	 * Country of the device's preferred locale, as opposed to the JVM default used by getCountry;
	 * when CheckUtil.notEmptyString rejects the value, an empty string is returned.
	 */
	public static String getSysCountryCode() {
		String country = getDeviceLocal().getCountry();
		if (CheckUtil.notEmptyString(country)) {
			return country;
		}
		return "";
	}

	/**
	 * Formats the raw offset as ±HH:MM; e.g. -12600000 ms gives the sign -, hours 12600 / 3600 = 3
	 * and minutes 12600 % 3600 / 60 = 30, so -03:30. A zero offset gives +00:00.
	 */
	public static String getTimeZoneOffset() {
		int offset = TimeZone.getDefault().getRawOffset();
		StringBuilder builder = new StringBuilder();
		if (offset >= 0) {
			builder.append("+");
		} else {
			builder.append("-");
		}

		// The sign is taken from the absolute value beforehand, because Java's division and modulo
		// on a negative offset would give negative hour and minute parts.
		int hours = Math.abs(offset) / 1000 / 60 / 60;
		offset = Math.abs(offset) / 1000 % 3600 / 60;
		return builder.append(String.format(Locale.US, "%02d", new Object[] { hours })).append(":").append(String
				.format(Locale.US, "%02d", new Object[] { offset })).toString();
	}

	/**
	 * Like dip2px but scaled by scaledDensity, so the result follows the user's font size setting.
	 */
	public static float sp2px(float value) {
		return applyDimension(TypedValue.COMPLEX_UNIT_SP, value, DeviceInfoUtils.getDisplayMetrics(
				AppContextHolder.getInstance().getContext()));
	}
}
