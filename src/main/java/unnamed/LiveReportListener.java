package unnamed;

/**
 * A system-notice handler that takes the live reports (notices and warnings) of a call.
 */
public interface LiveReportListener extends SysNotifyHandler {
}
