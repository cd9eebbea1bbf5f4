package unnamed;

/**
 * The app's log calls under the name most files use; the same logger as ErrorLogger.
 */
public class AppLog extends ErrorLogger {
}
