package com.android.im.http.model;

import java.util.List;

/** The IM servers ("host:port") a user may connect to. */
public class IMServerList {
    private List<String> servers;

    public List<String> getServers() {
        return servers;
    }
}
