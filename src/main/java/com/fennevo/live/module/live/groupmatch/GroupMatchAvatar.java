package com.fennevo.live.module.live.groupmatch;

import com.android.im.model.IMUser;

/**
 * One avatar of the users in a group call.
 */
public class GroupMatchAvatar {
    private IMUser imUser;

    public IMUser getImUser() {
        return imUser;
    }

    public void setImUser(IMUser imUser) {
        this.imUser = imUser;
    }
}
