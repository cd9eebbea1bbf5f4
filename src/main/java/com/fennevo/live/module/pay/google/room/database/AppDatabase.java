package com.fennevo.live.module.pay.google.room.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BillingSkuDetails;
import unnamed.PurchaseEntity;

/**
 * The app's Room database: Play product details and purchases. One instance per process; writes
 * run off the main thread, on databaseExecutor or a thread of the caller's.
 */
@Database(entities = {BillingSkuDetails.class, PurchaseEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public static final ExecutorService databaseExecutor = Executors.newSingleThreadExecutor();

    private static volatile AppDatabase instance;

    public abstract BillingDao getBillingDao();

    public static AppDatabase getAppDatabase(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class,
                            "app_database").build();
                }
            }
        }
        return instance;
    }
}
