package com.android.im.model.mediacall;

import java.util.ArrayList;
import java.util.List;

/** Permissions of the calls of a group call, one per room. */
public class IMMultiMediaCallPermissionInfo {
    public List<IMMediaCallPermissionInfo> items = new ArrayList<>();
}
