package com.fennevo.live.data.db.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.db.dao.VideoCallHistoryDao;
import com.fennevo.live.data.db.entity.VideoCallHistory;

/**
 * The app's own Room database of the call screens: the call history. One instance per process;
 * its queries run off the main thread.
 */
@Database(entities = {VideoCallHistory.class}, version = 1, exportSchema = false)
public abstract class AppRoomDatabase extends RoomDatabase {

    private static volatile AppRoomDatabase instance;

    public abstract VideoCallHistoryDao videoCallHistoryDao();

    public static AppRoomDatabase getDatabase() {
        if (instance == null) {
            synchronized (AppRoomDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(VideoChatApp.get(), AppRoomDatabase.class, "app_room_database").build();
                }
            }
        }
        return instance;
    }
}
