/*
 * Covers four analytics parts: EventEncoder's protobuf encoding of a messaging client event,
 * AnalyticsBridge with AnalyticsEventListener forwarding only registered events, OptOutPreference
 * keeping a flag in SharedPreferences, and DurationFormatter rendering milliseconds in a chosen
 * unit.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.messaging.reporting.MessagingClientEvent;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.protobuf.UnknownFieldSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsPiecesTest {

    @Test
    public void fcmClientEventIsEncodedAsProtobuf() throws Exception {
        MessagingClientEvent event = MessagingClientEvent.newBuilder()
                .setProjectNumber(123L)
                .setMessageId("m-1")
                .setMessageType(MessagingClientEvent.MessageType.DISPLAY_NOTIFICATION)
                .setPackageName("com.fennevo.live")
                .setEvent(MessagingClientEvent.Event.MESSAGE_OPEN)
                .build();
        MessagingClientEventExtension extension = MessagingClientEventExtension.newBuilder()
                .setMessagingClientEvent(event).build();

        byte[] bytes = EventEncoder.encode(extension);
        // The bytes are parsed twice: outer field 1 holds the client event as length-delimited
        // bytes, which are parsed again so that its fields can be read by number.
        UnknownFieldSet fields = UnknownFieldSet.parseFrom(
                UnknownFieldSet.parseFrom(bytes).getField(1).getLengthDelimitedList().get(0));
        assertEquals(123L, (long) fields.getField(1).getVarintList().get(0));
        assertEquals("m-1", fields.getField(2).getLengthDelimitedList().get(0).toStringUtf8());
        // The enum values are checked as their wire numbers: 3 for the message type and 2 for the
        // event.
        assertEquals(3L, (long) fields.getField(4).getVarintList().get(0));
        assertEquals("com.fennevo.live", fields.getField(6).getLengthDelimitedList().get(0).toStringUtf8());
        assertEquals(2L, (long) fields.getField(12).getVarintList().get(0));
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The stream overload must write exactly the bytes that the array overload returns.
        EventEncoder.encode(extension, stream);
        assertArrayEquals(bytes, stream.toByteArray());
    }

    @Test
    public void objectWithoutAnEncoderIsRefused() {
        // A plain Object has no registered encoder, so encoding it throws EncodingException.
        assertThrows(EncodingException.class, () -> EventEncoder.encode(new Object()));
    }

    @Test
    public void onlyRegisteredAnalyticsEventsReachTheConnectorUnderTheirInternalName() {
        List<String> forwarded = new ArrayList<>();
        // The connector lambda records the id it receives and the bundle's "events" string for
        // each forwarded event.
        AnalyticsBridge bridge = new AnalyticsBridge((id, extras) -> forwarded.add(id + ":" + extras.getString("events")));
        bridge.eventNames.add("first_open");
        bridge.eventNames.add("level_up");
        AnalyticsEventListener listener = new AnalyticsEventListener(bridge);

        listener.onEvent("app", "first_open", new Bundle(), 1L);
        listener.onEvent("app", "screen_view", new Bundle(), 2L);
        listener.onEvent("app", "level_up", new Bundle(), 3L);
        // screen_view is not registered and is dropped; first_open is forwarded under "_f" and
        // level_up under its own name, both with id 2.
        assertEquals(List.of("2:_f", "2:level_up"), forwarded);
    }

    @Test
    public void optOutFlagIsOffUntilSetAndThenKept() {
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("analytics", Context.MODE_PRIVATE);
        // An already completed future lets OptOutPreference read the preferences without waiting.
        Future<SharedPreferences> future = CompletableFuture.completedFuture(preferences);

        OptOutPreference optOut = new OptOutPreference(future);
        // The flag reads false until it is set; set writes "optOutFlag", and a new instance over
        // the same preferences reads it back as true.
        assertFalse(optOut.get());
        optOut.set(true);
        assertTrue(preferences.getBoolean("optOutFlag", false));
        assertTrue(new OptOutPreference(future).get());
    }

    @Test
    public void durationsAreFormattedInTheirUnitAndCappedAtADay() {
        DurationFormatter seconds = new DurationFormatter(TimeUnit.SECONDS);
        // 2500 ms in seconds is "2.500" with three decimals. 90,000,000 ms, which is 25 hours, is
        // capped at 86,400 s, one day. A negative value gives "0", and 1500 ms in minutes gives
        // "0.025".
        assertEquals("2.500", seconds.formatValue(2500));
        assertEquals("86400.000", seconds.formatValue(90_000_000L));
        assertEquals("0", seconds.formatValue(-1));
        assertEquals("0.025", new DurationFormatter(TimeUnit.MINUTES).formatValue(1500));

        seconds.setOffsetMillis(500);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        // The expected 2.000 is the 500 ms offset plus the 1500 ms the clock was advanced.
        assertEquals("2.000", seconds.formatCurrent());
        // The elapsed time measured from getStartTime() is expected to be the 1500 ms of clock
        // advance alone, without the offset.
        seconds.setElapsedMillis(SystemClock.elapsedRealtime() - seconds.getStartTime());
        assertEquals("1.500", seconds.formatElapsed());
    }
}
