package unnamed;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

import androidx.annotation.NonNull;

import com.airbnb.lottie.animation.LPaint;

/**
 * Lottie LPaint that can be created with a PorterDuff transfer mode already set, with or without
 * paint flags, and that ignores setTextLocales.
 */
public class XfermodePaint extends LPaint {
    public XfermodePaint() {
        super();
    }

    public XfermodePaint(int flags) {
        super(flags);
    }

    /**
     * Uses the no-argument super constructor, so no flags are passed with the mode.
     */
    public XfermodePaint(PorterDuff.Mode mode) {
        setXfermode(new PorterDuffXfermode(mode));
    }

    public XfermodePaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    /**
     * Empty override: any locales passed in are dropped.
     */
    @Override
    public void setTextLocales(@NonNull LocaleList locales) {}
}
