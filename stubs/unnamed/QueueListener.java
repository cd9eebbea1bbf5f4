package unnamed;

/* Stand-in: the listener of a task queue of the FileDownloader fork the app uses (its wrap.* names are in no
 * served FileDownloader); SerialQueueController only names it as a type. */
public abstract class QueueListener {
}
