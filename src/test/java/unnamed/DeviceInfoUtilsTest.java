/*
 * Checks DeviceInfoUtils' unit conversions, time zone offsets and language codes, with Robolectric
 * setting the screen density and locale per test. The tests change the JVM-wide default time zone
 * and locale, so the originals are kept in fields and put back after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUtilsTest {

    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dipAndSpFollowTheScreenDensity() {
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        // xhdpi is a density of 2, so 10 dp and 10 sp both become 20 px at the default font scale.
        assertEquals(20f, DeviceInfoUtils.dip2px(10f), 0.001f);
        assertEquals(20f, DeviceInfoUtils.sp2px(10f), 0.001f);
        // an unknown unit code gives 0
        assertEquals(0f, DeviceInfoUtils.applyDimension(9, 10f, DeviceInfoUtils.getDisplayMetrics(null)), 0f);
    }

    @Test
    public void timeZoneOffsetIsSignedHoursAndMinutes() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // Kolkata is 5 h 30 min ahead of UTC: 5 × 3600 + 30 × 60 = 19800 seconds.
        assertEquals("+05:30", DeviceInfoUtils.getTimeZoneOffset());
        assertEquals(19800, DeviceInfoUtils.getDevTimeZoneSecond());
        TimeZone.setDefault(TimeZone.getTimeZone("America/St_Johns"));
        // A zone behind UTC keeps its minus sign and its half hour.
        assertEquals("-03:30", DeviceInfoUtils.getTimeZoneOffset());
    }

    @Test
    @Config(qualifiers = "zh-rHK")
    public void chineseOtherThanMainlandIsTraditional() {
        // Chinese in Hong Kong is reported as zh_TW, the traditional form, while the country stays
        // HK.
        assertEquals("zh_TW", DeviceInfoUtils.getCurrentLanguage());
        assertEquals("HK", DeviceInfoUtils.getSysCountryCode());
    }
}
