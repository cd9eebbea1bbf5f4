/*
 * Tests the device and user identifiers under Robolectric, with installed packages and service
 * bindings faked through shadows. The advertising id is read from a fake Binder on a worker
 * thread. The OUID provider is tried before and after its service package is installed, with a
 * known signing certificate. OaidHelper is tried without its library, and the generated user id is
 * checked for format and persistence. The provider tests report through one shared callback that
 * records each outcome as text in results.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    /**
     * Turns each outcome into one line of text, so a test can compare the whole sequence of
     * deliveries at once.
     */
    private final IdCallback callback = new IdCallback() {
        public void onSuccess(String id) {
            results.add("id " + id);
        }

        public void onUnsupported() {
            results.add("unsupported");
        }

        public void onFailure(Exception e) {
            results.add("failure " + e.getMessage());
        }
    };

    /**
     * Registers a package that has nothing but its name, which is enough to make it visible to the
     * package manager.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void advertisingIdComesFromThePlayServicesBinder() throws Exception {
        install("com.android.vending");
        // Play services' advertising id service, answering the two calls the helper makes
        Binder playServices = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws on a parcel written for any other interface token, so
                // the test fails if the helper talks to the wrong service.
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                reply.writeNoException();
                // Code 1 answers with the id. Any other code sends back 1 only when the request's
                // int was 1, so the limitTracking assertion below holds only if the helper asked
                // with 1.
                if (code == 1) {
                    reply.writeString("gaid-123");
                } else {
                    reply.writeInt(data.readInt() == 1 ? 1 : 0);
                }
                return true;
            }
        };
        // Binding with this action and package now connects to the binder above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), playServices);
        // The helper is called on a worker thread because on the main thread it throws, as the
        // next test shows.
        Future<AdIdentifierHelper.AdInfo> info = Executors.newSingleThreadExecutor()
                .submit(() -> AdIdentifierHelper.getAdvertisingIdInfo(app));
        // Waits until the worker has finished before the result is read.
        await(info::isDone);
        assertEquals("gaid-123", info.get().id);
        assertTrue(info.get().limitTracking);
    }

    @Test(expected = IllegalStateException.class)
    public void advertisingIdIsRefusedOnTheMainThread() throws Exception {
        // Robolectric runs the test body on the main thread, which is why this call is refused.
        AdIdentifierHelper.getAdvertisingIdInfo(app);
    }

    @Test
    public void heyTapOuidIsAskedWithTheSigningHash() throws Exception {
        HeyTapOaidProvider provider = new HeyTapOaidProvider(app);
        // The provider counts as active only once its service package is installed.
        assertFalse(provider.isActive());
        install("com.heytap.openid");
        assertTrue(provider.isActive());
        // Gives the app a signing certificate of these three bytes, so the expected hash can be
        // computed from them below.
        byte[] cert = {1, 2, 3};
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(cert)};
        final List<String> asked = new ArrayList<>();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("action.com.heytap.openid.OPEN_ID_SERVICE")
                        .setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService")),
                new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"),
                new IOpenId.OpenIdStub() {
                    public String getOuid(String packageName, String signature, String type) {
                        asked.add(packageName + " " + signature + " " + type);
                        // The first request gets an OUID and every later one an empty string, so
                        // both outcomes are covered.
                        return asked.size() == 1 ? "ouid-1" : "";
                    }
                });
        provider.deliver(callback);
        // Running the main looper lets the binding and the delivery finish before the second
        // request.
        ShadowLooper.idleMainLooper();
        provider.deliver(callback);
        ShadowLooper.idleMainLooper();

        // Builds the lower-case hex SHA1 of the certificate, the form the service must receive as
        // its signature argument.
        StringBuilder sha1 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA1").digest(cert)) {
            sha1.append(String.format("%02x", b));
        }
        // The first request names the app's own package, that hash and the OUID type.
        assertEquals(app.getPackageName() + " " + sha1 + " OUID", asked.get(0));
        // an empty OUID is a failure
        assertEquals("[id ouid-1, failure HeyTap OUID get failed]", results.toString());
    }

    @Test
    public void msaOaidWithoutTheMsaLibraryFails() {
        // Without its library the helper is inactive, and its failure arrives at once, with no
        // looper run.
        OaidHelper helper = new OaidHelper(app);
        assertFalse(helper.isActive());
        helper.deliver(callback);
        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("failure"));
    }

    @Test
    public void userIdIsMadeOnceAndKept() {
        // The first call creates the id, and the second must read the same value back.
        String id = UserIdStore.getUserId(app);
        assertTrue(id.matches("[0-9a-f]{40}"));
        assertEquals(id, UserIdStore.getUserId(app));
        // The id is stored in this preferences file under this key.
        assertEquals(id, app.getSharedPreferences("FyberPreferences", 0).getString("STATE_GENERATED_USERID_KEY", null));
    }
}
