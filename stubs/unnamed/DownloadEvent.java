package unnamed;

/* Stand-in: the download event of the FileDownloader fork the app uses (its wrap.* names are in no served
 * FileDownloader); listeners tell events apart by their type. */
public abstract class DownloadEvent {
}
