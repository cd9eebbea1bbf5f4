package com.liulishuo.filedownloader.wrap.event;

import unnamed.DownloadEvent;

/* Stand-in: the FileDownloader fork's event that the download service connected or went away (the fork is not
 * served), with its status as one of ConnectStatus's values. */
public class DownloadServiceConnectChangedEvent extends DownloadEvent {

    public static final class ConnectStatus {
        public static final int connected = 0;
        public static final int disconnected = 1;
        public static final int lost = 2;
    }

    public final int status;

    public DownloadServiceConnectChangedEvent(int status) {
        this.status = status;
    }
}
