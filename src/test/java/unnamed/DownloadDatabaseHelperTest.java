package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadDatabaseHelperTest {

    /**
     * Lists a table's column names in order; column 1 of each table_info row holds the name. A
     * table that does not exist gives an empty list.
     */
    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(1));
            }
        }
        return names;
    }

    @Test
    public void freshInstallGetsTheLatestSchemaInWalMode() {
        Context context = RuntimeEnvironment.getApplication();
        DownloadDatabaseHelper helper = new DownloadDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();

        // A fresh install is created directly at version 3, with eleven columns in the task table
        // and five in the connection table.
        assertEquals(11, columns(db, "apfiledownloader").size());
        assertEquals(5, columns(db, "apfiledownloaderConnection").size());
        assertEquals(3, db.getVersion());
        // the helper turns write-ahead logging on when it opens, for its next connection
        helper.close();
        // Reopening after close checks the setting the helper applied for later connections.
        assertTrue(helper.getWritableDatabase().isWriteAheadLoggingEnabled());
    }

    @Test
    public void versionOneDatabaseUpgradesAndKeepsItsRows() {
        Context context = RuntimeEnvironment.getApplication();
        // The file name must match the helper's database name, so the helper opens this file
        // instead of creating its own.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("apfiledownloader.db"), null);
        // Eight columns, without the ones later versions add.
        old.execSQL("CREATE TABLE apfiledownloader( _id INTEGER PRIMARY KEY, url VARCHAR, path VARCHAR,"
                + " status TINYINT(7), sofar INTEGER, total INTEGER, errMsg VARCHAR, etag VARCHAR)");
        old.execSQL("INSERT INTO apfiledownloader (_id, url) VALUES (7, 'http://127.0.0.1/a.zip')");
        // Marks the file as version 1, so opening it through the helper runs the upgrade.
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = new DownloadDatabaseHelper(context).getWritableDatabase();

        List<String> names = columns(db, "apfiledownloader");
        assertTrue(names.contains("pathAsDirectory"));
        assertTrue(names.contains("filename"));
        assertTrue(names.contains("connectionCount"));
        assertEquals(5, columns(db, "apfiledownloaderConnection").size());
        // The row written before the upgrade is still there, and its new columns hold their
        // defaults: 0 for pathAsDirectory and 1 for connectionCount.
        try (Cursor c = db.rawQuery("SELECT pathAsDirectory, connectionCount FROM apfiledownloader WHERE _id = 7", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(0, c.getInt(0));
            assertEquals(1, c.getInt(1));
        }
    }
}
