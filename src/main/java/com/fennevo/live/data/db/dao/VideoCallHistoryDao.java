/*
 * Room access to call-history rows: read the latest one, insert, or update.
 */
package com.fennevo.live.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.fennevo.live.data.db.entity.VideoCallHistory;


/**
 * The call history rows, newest first.
 */
@Dao
public interface VideoCallHistoryDao {
    /**
     * Rows with equal matchTime fall back to the larger id; an empty table gives null.
     */
    @Query("SELECT * FROM video_call_history ORDER BY matchTime DESC, id DESC LIMIT 1")
    VideoCallHistory getFirstData();

    /**
     * Returns the new row's id.
     */
    @Insert
    long insert(VideoCallHistory history);

    @Update
    void update(VideoCallHistory history);
}
