package com.fennevo.live.data.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.android.im.model.IMUser;
import com.fennevo.live.data.source.http.response.RandomMatchEntity;

/**
 * One row of the call history: who the call was with, when, whether it came from a random match,
 * and whether the row offers a greeting.
 */
@Entity(tableName = "video_call_history")
public class VideoCallHistory {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long uid;
    public String nickname;
    public String avatar;
    public String country;
    public int gender;
    public long matchTime;
    public boolean random;
    public boolean showGreeting;

    public long getUid() {
        return uid;
    }

    public void setMatchTime(long matchTime) {
        this.matchTime = matchTime;
    }

    /** The row of a random match (a new one, or data refreshed). */
    public static VideoCallHistory createRandomHistory(VideoCallHistory data, RandomMatchEntity entity) {
        VideoCallHistory history = data != null ? data : new VideoCallHistory();
        history.uid = entity.getMatchedUid();
        history.nickname = entity.getNickname();
        history.avatar = entity.getAvatar();
        history.country = entity.getCountry();
        history.gender = entity.getGender();
        history.random = true;
        history.matchTime = System.currentTimeMillis();
        return history;
    }

    /** The row of a call with user (a new one, or data refreshed). */
    public static VideoCallHistory createVideoCallHistory(VideoCallHistory data, IMUser user, boolean showGreeting) {
        VideoCallHistory history = data != null ? data : new VideoCallHistory();
        history.uid = user.getUid();
        history.nickname = user.getNickname();
        history.avatar = user.getAvatar();
        history.country = user.getCountry();
        history.gender = user.getGender();
        history.random = false;
        history.showGreeting = showGreeting;
        history.matchTime = System.currentTimeMillis();
        return history;
    }
}
