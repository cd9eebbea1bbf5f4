/*
 * Tests EventDatabase under Robolectric: one table per event name, rows keyed by uuid with a JSON
 * content string, paged queries, deletion by uuid, and a closed state that keeps no inserts.
 * Inserts are kept only in tables created beforehand, only for a new uuid and only with non-empty
 * content.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalreto.android.tracking.sdk.core.APCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventDatabaseTest {

    /**
     * Joins the uuids with spaces, so a whole query result can be compared as one string.
     */
    private static String uuids(List<EventRecord> records) {
        StringBuilder sb = new StringBuilder();
        for (EventRecord r : records) {
            sb.append(r.getUuid()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void queuesEventsPerEventName() {
        // APCore.appContext is static, so it is cleared before setContext to start from this
        // test's application.
        APCore.appContext = null;
        APCore.setContext(RuntimeEnvironment.getApplication());
        File file = RuntimeEnvironment.getApplication().getDatabasePath("events-test.db");
        // Creates the databases directory, which may not exist yet.
        file.getParentFile().mkdirs();
        EventDatabase db = EventDatabase.init(file.getPath());
        db.open();
        db.createTableIfNotExist("click");
        db.createTableIfNotExist("show");
        for (int i = 1; i <= 5; i++) {
            db.insertEvent("click", "c" + i, "{\"n\":" + i + "}");
        }
        db.insertEvent("show", "s1", "{}");
        // a repeated uuid, an empty content and a table never created are all left out
        db.insertEvent("click", "c1", "{\"again\":1}");
        db.insertEvent("click", "c6", "");
        db.insertEvent("close", "x1", "{}");

        // The results fit the second argument as an exclusive upper bound on insertion position
        // and the third as a count taken from just below it. Under 4 with a count of 2 gives c2
        // c3, under 2 gives c1, and under -1 gives nothing.
        assertEquals("c1 c2 c3 c4 c5", uuids(db.queryEvents("click", 100, 10)));
        assertEquals("c2 c3", uuids(db.queryEvents("click", 4, 2)));
        assertEquals("{\"n\":1}", db.queryEvents("click", 2, 1).get(0).getContent());
        assertTrue(db.queryEvents("click", -1, 10).isEmpty());
        assertFalse(db.tableExists("close"));

        // Deletion touches only the named table, so this call leaves s1 in show.
        db.deleteEvents("click", new String[]{"c1", "c3", "s1"});
        db.deleteEvent("show", "s1");
        assertEquals("c2 c4 c5", uuids(db.queryEvents("click", 100, 10)));
        assertTrue(db.queryEvents("show", 100, 10).isEmpty());
        db.close();
        // closed: nothing is queued any more
        db.insertEvent("click", "c7", "{}");
        // A query on the closed database gives an empty list rather than failing.
        assertEquals(0, db.queryEvents("click", 100, 10).size());
    }

    @Test
    public void emptyPathGivesNoDatabase() {
        assertEquals(null, EventDatabase.init(""));
    }
}
