/*
 * Applies the app's language to a context's resources: the stored language tag when one is set,
 * otherwise the device default locale.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.fennevo.live.data.source.local.LocalDataSourceImpl;

import java.util.Locale;

/**
 * The app's language: the one the user chose (stored), else the device's.
 */
public class LocaleUtils {

    public static void setAppLocale(Context context) {
        String language = LocalDataSourceImpl.getInstance().getAppLanguage();
        // A null or empty stored language means the device default. Otherwise the stored value is
        // read as a BCP 47 tag such as "pt-BR".
        Locale locale = language == null || language.isEmpty() ? Locale.getDefault() : Locale.forLanguageTag(language);
        Resources resources = context.getResources();
        // Works on a copy, so the resources' live configuration changes only through
        // updateConfiguration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
