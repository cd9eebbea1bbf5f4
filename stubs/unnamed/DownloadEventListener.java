package unnamed;

/* Stand-in: the download event listener of the FileDownloader fork the app uses (its wrap.* names are in no
 * served FileDownloader); handleEvent gets each posted event. */
public abstract class DownloadEventListener {

    public abstract boolean handleEvent(DownloadEvent event);
}
