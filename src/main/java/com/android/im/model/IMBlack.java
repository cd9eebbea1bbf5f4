package com.android.im.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One blocked user in the IM block list (table black_list), with the time it was added.
 */
@Entity(tableName = "black_list")
public class IMBlack {
    @PrimaryKey
    public long uid;
    public long createTime;

    public IMBlack() {
    }

    public IMBlack(long uid) {
        this.uid = uid;
        this.createTime = System.currentTimeMillis();
    }
}
