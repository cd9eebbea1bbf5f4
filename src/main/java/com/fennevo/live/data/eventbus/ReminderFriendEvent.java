package com.fennevo.live.data.eventbus;

/**
 * The online reminder of a friend was switched (1 on, 0 off).
 */
public class ReminderFriendEvent {
    private final long friendUid;
    private final int reminder;

    public ReminderFriendEvent(long friendUid, int reminder) {
        this.friendUid = friendUid;
        this.reminder = reminder;
    }

    public long getFriendUid() {
        return friendUid;
    }

    public int getReminder() {
        return reminder;
    }
}
