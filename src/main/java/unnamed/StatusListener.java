/*
 * Reacts only to download-service connection events: it records the new status, calls onCompleted
 * when connected and onFailed for any other status, and always returns false from handleEvent.
 */
package unnamed;

import com.liulishuo.filedownloader.wrap.event.DownloadServiceConnectChangedEvent;

public abstract class StatusListener extends DownloadEventListener {
    public int status;

    @Override
    public final boolean handleEvent(DownloadEvent event) {
        if (event instanceof DownloadServiceConnectChangedEvent) {
            status = ((DownloadServiceConnectChangedEvent) event).status;
            if (status == DownloadServiceConnectChangedEvent.ConnectStatus.connected) {
                onCompleted();
            } else {
                onFailed();
            }
        }
        return false;
    }

    public abstract void onCompleted();

    public abstract void onFailed();
}
