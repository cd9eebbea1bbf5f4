package unnamed;

import java.util.Locale;

/**
 * The locale the app shows itself in.
 */
public class LocaleHelper {

    public static Locale getAppLocale() {
        return AppContextHolder.getInstance().getContext().getResources().getConfiguration().getLocales().get(0);
    }
}
