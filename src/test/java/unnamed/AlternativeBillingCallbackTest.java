/*
 * Checks how AlternativeBillingCallback turns the Bundle passed to zza into a BillingResult for
 * its listener, and when it also files a report with its reason code.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.android.billingclient.api.BillingResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlternativeBillingCallbackTest {

    private final List<BillingResult> results = new ArrayList<>();
    private final List<BillingReporter> reports = new ArrayList<>();
    /**
     * The first lambda collects every BillingResult and the second collects each report, ignoring
     * its request id.
     */
    private final AlternativeBillingCallback callback = new AlternativeBillingCallback(
            results::add, (report, requestId) -> reports.add(report), 7, new BillingRequestContext());

    @Test
    public void bundleResultGoesToTheListener() throws Exception {
        // An empty bundle gives response code 0 and files no report.
        callback.zza(new Bundle());
        assertEquals(0, results.get(0).getResponseCode());
        assertTrue(reports.isEmpty());
    }

    @Test
    public void failureIsLoggedAndStillPassedOn() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 3);
        bundle.putString("DEBUG_MESSAGE", "no billing");
        // Code 3 and its debug message reach the listener unchanged, and a report with reason 23
        // is filed as well.
        callback.zza(bundle);
        assertEquals(3, results.get(0).getResponseCode());
        assertEquals("no billing", results.get(0).getDebugMessage());
        assertEquals(23, reports.get(0).reason);
    }

    @Test
    public void nullBundleGivesTheInternalError() throws Exception {
        callback.zza(null);
        // A null bundle yields the exact shared result object, not an equal copy, plus a report
        // with reason 67.
        assertSame(com.android.billingclient.api.h.j, results.get(0));
        assertEquals(67, reports.get(0).reason);
    }
}
