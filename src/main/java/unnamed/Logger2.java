package unnamed;

/**
 * The app's log calls under another name; the same logger as ErrorLogger.
 */
public class Logger2 extends ErrorLogger {
}
