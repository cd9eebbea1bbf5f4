/*
 * Checks small SDK helpers: string and base64 helpers, a hex and UTF-8 codec, package and process
 * lookups through Robolectric's package-manager shadow, asset lookups, WeakHandler delivery on the
 * main looper, and Compressor's gzip output.
 */
package com.zalreto.android.tracking.sdk.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import com.ap.android.trunk.core.bridge.Compressor;

import unnamed.ByteHexCodec;
import unnamed.InstalledAppInfo;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilitiesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void stringRules() {
        // Each element is wrapped in double quotes and the results are joined with commas; an
        // empty array gives an empty string.
        assertEquals("\"a\",\"b\"", StringUtils.joinQuoted(new String[]{"a", "b"}));
        assertEquals("", StringUtils.joinQuoted(new String[0]));
        assertEquals("hi", StringUtils.base64Decode("aGk="));
        // Input that is not valid base64 gives null rather than an exception.
        assertNull(StringUtils.base64Decode("a"));
        // Space and tilde count as printable while a tab does not, and null gives false.
        assertTrue(StringUtils.isAsciiPrintable(" a~"));
        assertFalse(StringUtils.isAsciiPrintable("a\tb"));
        assertFalse(StringUtils.isAsciiPrintable(null));
        assertEquals("1,234,567", StringUtils.toNumberFormat(1234567));
        // Each byte becomes two upper-case hex digits, so 10 gives "0A" and 255 gives "FF"; a null
        // array gives "".
        assertEquals("0AFF", ByteHexCodec.toHex(new byte[]{10, (byte) 255}));
        assertEquals("", ByteHexCodec.toHex(null));
        assertEquals("é", ByteHexCodec.decodeUtf8("é".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void packageAndProcessInfo() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.versionName = "2.4.1";
        info.versionCode = 241;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Game";
        // Registering the package with the shadow package manager is what lets the lookups below
        // find its version and label.
        shadowOf(app.getPackageManager()).installPackage(info);
        assertEquals("2.4.1", InstalledAppInfo.getVersionName(app, "com.example.game"));
        assertEquals(241, InstalledAppInfo.getVersionCode(app, "com.example.game"));
        assertEquals("Game", InstalledAppInfo.getAppLabel(app, "com.example.game"));
        // An unknown package gives -1 for its version code and null for its icon.
        assertEquals(-1, InstalledAppInfo.getVersionCode(app, "com.example.none"));
        assertNull(InstalledAppInfo.getAppIcon(app, "com.example.none"));
        assertNull(InstalledAppInfo.getAppIconBitmap(null));
        // The current pid resolves to the app's own package name, while a negative pid resolves to
        // nothing.
        assertEquals(app.getPackageName(), Tools.getProcessName(app, Process.myPid()));
        assertNull(Tools.getProcessName(app, -5));
        // Missing assets are reported as false or null instead of throwing.
        assertFalse(Tools.exists(app, "missing.properties"));
        assertNull(Tools.getAssetsPropConfig(app, "missing.properties"));
        assertNull(Tools.readAssetsFile(app, "missing.json"));
    }

    @Test
    public void weakHandlerDeliversWhileItsTargetLives() {
        final List<Integer> got = new ArrayList<>();
        WeakHandler.IHandler target = new WeakHandler.IHandler() {
            public void handleMessage(Message msg) {
                got.add(msg.what);
            }
        };
        // The local variable keeps the target strongly reachable for the whole test, so the weakly
        // held handler target is still present at delivery.
        WeakHandler handler = new WeakHandler(Looper.getMainLooper(), target);
        handler.sendEmptyMessage(7);
        // The message is only queued until the main looper is idled here, and idling runs it so
        // that 7 is recorded.
        ShadowLooper.idleMainLooper();
        assertEquals(7, (int) got.get(0));
    }

    @Test
    public void compressorGzipsAndPassesNullThrough() throws Exception {
        byte[] packed = Compressor.compress("event".getBytes(StandardCharsets.UTF_8));
        // Reading the output back through GZIPInputStream shows it is gzip data holding the
        // original bytes.
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(packed))) {
            assertEquals("event", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertNull(Compressor.compress(null));
    }
}
