/*
 * Keeps the SQLite store for download tasks: one table with a row per task (url, path, status,
 * bytes so far and total, error message, etag, directory flag, filename, connection count) and one
 * with a row per connection holding its start, current and end offsets. SQLiteOpenHelper drives
 * the callbacks: onCreate builds the version 3 schema outright, onUpgrade adds what older files
 * lack step by step, onDowngrade empties both tables, and onOpen turns on write-ahead logging.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

/**
 * The database for file downloader.
 */
public final class DownloadDatabaseHelper extends SQLiteOpenHelper {
    /**
     * The version of the database.
     */
    private final static int LATEST_VERSION = 3;
    /**
     * The name of file downloader database.
     */
    private final static String NAME_OF_DB = "apfiledownloader.db";
    /**
     * The column name of file downloader task.
     */
    private final static String[] LATEST_COLUMNS = new String[]{"_id", "url", "path", "status",
                                                                "sofar", "total", "errMsg",
                                                                "etag", "pathAsDirectory",
                                                                "filename", "connectionCount"};

    /**
     * The file is opened lazily; on first open SQLiteOpenHelper compares the stored version with 3
     * and calls onCreate, onUpgrade or onDowngrade before onOpen.
     */
    public DownloadDatabaseHelper(final Context context) {
        super(context, NAME_OF_DB, null, LATEST_VERSION);
    }


    @Override
    public final void onCreate(final SQLiteDatabase db) {
        // A new file gets both tables at once, so onUpgrade never runs for it; these statements
        // and the ALTERs in onUpgrade must describe the same columns.
        db.execSQL(CREATE_DOWNLOAD_TABLE_SQL);
        db.execSQL(CREATE_CONNECTION_MODEL_TABLE_SQL);
    }

    private final static String FILE_DOWNLOADER_BRIEF_NAME = "apfiledownloader";
    private final static String CONNECTION_MODEL_BRIEF_NAME =
            FILE_DOWNLOADER_BRIEF_NAME + "Connection";
    /**
     * Each column name is taken from LATEST_COLUMNS by index, so reordering that array changes
     * which type each column gets; connectionCount defaults to 1 and pathAsDirectory to 0 for rows
     * that omit them.
     */
    private final static String CREATE_DOWNLOAD_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS "
                    + FILE_DOWNLOADER_BRIEF_NAME + "( "
                    + LATEST_COLUMNS[0] + " INTEGER PRIMARY KEY, "
                    + LATEST_COLUMNS[1] + " VARCHAR, "
                    + LATEST_COLUMNS[2] + " VARCHAR, "
                    + LATEST_COLUMNS[3] + " TINYINT(7), "
                    + LATEST_COLUMNS[4] + " INTEGER, "
                    + LATEST_COLUMNS[5] + " INTEGER, "
                    + LATEST_COLUMNS[6] + " VARCHAR, "
                    + LATEST_COLUMNS[7] + " VARCHAR, "
                    + LATEST_COLUMNS[8] + " TINYINT(1) DEFAULT 0, "
                    + LATEST_COLUMNS[9] + " VARCHAR, "
                    + LATEST_COLUMNS[10] + " INTEGER DEFAULT 1)";
    /**
     * The composite key allows one row per id and connectionIndex pair, so a task split over three
     * connections has three rows sharing its id; inserting the same pair twice fails.
     */
    private final static String CREATE_CONNECTION_MODEL_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " + CONNECTION_MODEL_BRIEF_NAME + "( "
                    + "id" + " INTEGER, "
                    + "connectionIndex" + " INTEGER, "
                    + "startOffset" + " INTEGER, "
                    + "currentOffset" + " INTEGER, "
                    + "endOffset" + " INTEGER, "
                    + "PRIMARY KEY ( id, connectionIndex )"
                    + ")";

    /**
     * Only the rows are removed; the tables and any columns a newer schema added stay, and the
     * helper then records the lower version.
     */
    @Override
    public final void onDowngrade(final SQLiteDatabase db, final int oldVersion,
                                  final int newVersion) {
        // How to downgrade?, let's just delete all data.
        db.delete(FILE_DOWNLOADER_BRIEF_NAME, null, null);
        db.delete(CONNECTION_MODEL_BRIEF_NAME, null, null);
    }

    /**
     * The blocks are cumulative and run oldest first: going from 1 to 3 adds pathAsDirectory and
     * filename, then connectionCount and the connection table, while 2 to 3 runs only the second
     * block.
     */
    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                                final int newVersion) {
        // alter table to fit new column.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE " + FILE_DOWNLOADER_BRIEF_NAME + " ADD COLUMN " +
                    LATEST_COLUMNS[8] + " TINYINT(1) DEFAULT 0");
            db.execSQL("ALTER TABLE " + FILE_DOWNLOADER_BRIEF_NAME + " ADD COLUMN " +
                    LATEST_COLUMNS[9] + " VARCHAR");
        }

        if (oldVersion < 3) {
            // alter table `apfiledownloader` to fit new column `connectionCount` &
            // create table `apfiledownloaderConnection`
            db.execSQL("ALTER TABLE " + FILE_DOWNLOADER_BRIEF_NAME + " ADD COLUMN " +
                    LATEST_COLUMNS[10] + " INTEGER DEFAULT 1");
            // IF NOT EXISTS in this statement keeps it from failing when the table is already
            // there.
            db.execSQL(CREATE_CONNECTION_MODEL_TABLE_SQL);
        }
    }

    @Override
    public final void onOpen(final SQLiteDatabase db) {
        super.onOpen(db);
        // From API 16 the helper-level switch is used, on API 11 to 15 the call goes to the open
        // database, and below 11 the logging mode is left as it is.
        final int currentVersion = Build.VERSION.SDK_INT;
        if (currentVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            setWriteAheadLoggingEnabled(true);
        } else if (currentVersion >= Build.VERSION_CODES.HONEYCOMB) {
            db.enableWriteAheadLogging();
        }
    }
}
