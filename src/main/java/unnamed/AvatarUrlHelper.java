package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.fennevo.live.R;

import java.util.Locale;

/**
 * Avatar addresses and the country name and flag of a country code.
 */
public class AvatarUrlHelper {

    /** The avatar address the server sends is its medium size. */
    public static String getMediumAvatar(String avatar) {
        return avatar;
    }

    /** The small avatar: the server sends one size, which the views scale down. */
    public static String getSmallAvatar(String avatar) {
        return avatar;
    }

    /** The string resource "country_<code>", or the unknown country's name. */
    public static int getCountryNameSafety(Context context, String country) {
        int id = TextUtils.isEmpty(country) ? 0 : context.getResources().getIdentifier(
                "country_" + country.toLowerCase(Locale.US), "string", context.getPackageName());
        return id != 0 ? id : R.string.country_unknown;
    }

    /** The drawable "flag_<code>" as a bitmap, or null when there is none. */
    public static Bitmap getCountryBitmapSafety(Context context, String country) {
        int id = TextUtils.isEmpty(country) ? 0 : context.getResources().getIdentifier(
                "flag_" + country.toLowerCase(Locale.US), "drawable", context.getPackageName());
        return id != 0 ? BitmapFactory.decodeResource(context.getResources(), id) : null;
    }
}
