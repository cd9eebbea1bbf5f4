/*
 * Stores events as rows in SQLite tables, one table per event name, in a database file at a given
 * path. open() must run first: until then database is null and each operation does nothing, except
 * tableExists, which reads database directly. Every write and query first checks that the handle
 * is open and that the table is listed in sqlite_master. queryEvents pages backwards by id and
 * returns records oldest first.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zalreto.android.tracking.sdk.core.APCore;
import com.zalreto.android.tracking.sdk.core.utils.DBUtils;
import com.zalreto.android.tracking.sdk.core.utils.LogUtils;
import com.zalreto.android.tracking.sdk.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EventDatabase extends SQLiteOpenHelper {

    public String path;
    /**
     * Handle set by open(); null until then.
     */
    public SQLiteDatabase database;

    public EventDatabase(String path) {
        this(APCore.getContext(), path, null, 1);
        this.path = path;
    }

    /**
     * Returns null rather than an instance for a null or empty path.
     */
    public static EventDatabase init(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return new EventDatabase(path);
    }

    public boolean tableExists(String tableName) {
        List<String> tableList = getTableList();
        if (tableList.size() == 0) {
            return false;
        }
        return tableList.contains(tableName);
    }

    /**
     * Opens or creates the file at path directly, and uses getWritableDatabase only when that
     * handle is not open. With an empty path the handle is left unchanged and only an error is
     * logged.
     */
    public void open() {
        if (!TextUtils.isEmpty(path)) {
            database = SQLiteDatabase.openOrCreateDatabase(path, null);
            if (!database.isOpen()) {
                database = getWritableDatabase();
            }
        } else {
            LogUtils.e("EventDB", "db full path is empty, create db failed");
        }
    }

    @Override
    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    public void createTableIfNotExist(String eventName) {
        if (database != null && database.isOpen()) {
            // eventName goes into the SQL text unquoted, so it must be a valid SQLite identifier;
            // uuid is UNIQUE and id grows automatically.
            if (!TextUtils.isEmpty(eventName) && !tableExists(eventName)) {
                String createStr = "CREATE TABLE IF NOT EXISTS " + eventName
                        + " (" + "id INTEGER PRIMARY KEY AUTOINCREMENT," + "uuid TEXT UNIQUE," +
                        "content TEXT)";
                database.execSQL(createStr);
            }
        }
    }

    public void insertEvent(String tableName, String uuid, String content) {
        if (database != null && database.isOpen()) {
            // The row is skipped without notice if the table is missing or uuid or content is
            // empty; the result of insert is not checked, so a duplicate uuid leaves the stored
            // row as it was.
            if (tableExists(tableName) && !TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(content)) {
                String[] columns = {"uuid", "content"};
                String[] values = {uuid, content};
                LogUtils.i("EventDB","insert table name:" + tableName + ", threadName:" + Thread.currentThread().getName());
                ContentValues contentValues = DBUtils.buildContentValues(columns, values);
                database.insert(tableName, null, contentValues);
            }
        }
    }

    public void deleteEvent(String eventTable, String uuid) {
        if (database != null && database.isOpen()) {
            if (tableExists(eventTable) && !TextUtils.isEmpty(uuid)) {
                database.delete(eventTable,"uuid=?", new String[] { uuid });
            }
        }
    }

    public void deleteEvents(String eventTable, String[] uuid) {
        if (database != null && database.isOpen()) {
            // The uuids are placed in the IN list through StringUtils.joinQuoted instead of being
            // bound as arguments; a null or empty array deletes nothing.
            if (tableExists(eventTable) && uuid != null && uuid.length != 0) {
                String sqlStr = "DELETE FROM " + eventTable + " WHERE uuid IN (" +
                        StringUtils.joinQuoted(uuid) + ")";
                database.execSQL(sqlStr);
            }
        }
    }

    /**
     * Takes at most limit rows with id below sendIndex, highest ids first. For example, with ids 1
     * to 10, sendIndex 8 and limit 3, the query selects 7, 6 and 5 and the method returns them as
     * 5, 6, 7. Passing the smallest returned index as the next sendIndex reaches older rows.
     * Negative arguments or a missing table give an empty list.
     */
    public LinkedList<EventRecord> queryEvents(String eventTable, int sendIndex, int limit) {
        LinkedList<EventRecord> eventList = new LinkedList<>();

        if (database != null && database.isOpen()) {
            if (tableExists(eventTable)){
                if(limit >= 0 && sendIndex >= 0) {
                    Cursor cursor = database.query(eventTable, null, "id<?",
                            new String[] { String.valueOf(sendIndex) }, null, null, "id DESC ", String.valueOf(limit));
                    eventList.addAll(buildEventList(cursor));
                }
            }
        }
        return eventList;
    }

    private LinkedList<EventRecord> buildEventList(Cursor cursor) {
        LinkedList<EventRecord> eventList = new LinkedList<>();

        if (cursor != null) {
            while (cursor.moveToNext()) {

                int uuidIndex = cursor.getColumnIndex("uuid");
                int contentIndex = cursor.getColumnIndex("content");
                int idIndex = cursor.getColumnIndex("id");

                String uuid = cursor.getString(uuidIndex);
                String content = cursor.getString(contentIndex);
                int index = cursor.getInt(idIndex);
                EventRecord record = new EventRecord();
                record.setUuid(uuid);
                record.setContent(content);
                record.setIndex(index);
                // addFirst turns the descending id order of the query into ascending order.
                eventList.addFirst(record);
            }
            cursor.close();
        }
        return eventList;
    }

    /**
     * Reads all table names from sqlite_master; this runs on every tableExists call, so each
     * insert, delete and query adds this query.
     */
    private List<String> getTableList(){
        List<String> tableList = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master where TYPE='table' ORDER BY name", null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                tableList.add(cursor.getString(0));
            }
            cursor.close();
        }
        return tableList;
    }
    public EventDatabase(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Left empty because tables are created per event by createTableIfNotExist.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
