/*
 * Checks that VideoCallServerParams stores the country, app id and VIP flag under server keys, and
 * always sets platform to "0" since no argument feeds it. Exposure extras are merged in and
 * override the constructor's from value on the same key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.module.common.analytics.tga.VideoCallExposureParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoCallServerParamsTest {

    @Test
    public void callRequestCarriesTheUserFieldsAndExtrasWinOnTheSameKey() throws Exception {
        VideoCallExposureParams extras = new VideoCallExposureParams();
        extras.put("from", "card");
        extras.put("card_index", 3);

        VideoCallServerParams params = new VideoCallServerParams("IN", "app-7", "1.0.0", "1", "match", extras);

        assertEquals("IN", params.getString("country"));
        assertEquals("app-7", params.getString("app_id"));
        assertEquals("0", params.getString("platform"));
        assertEquals("1", params.getString("is_vip"));
        assertEquals("card", params.getString("from"));
        assertEquals(3, params.getInt("card_index"));
        // With null extras the constructor's "match" is kept as from.
        assertEquals("match", new VideoCallServerParams("IN", "app-7", "1.0.0", "0", "match", null).getString("from"));
    }
}
