package unnamed;

/**
 * Trims a stack trace before it is kept in a ThrowableInfo.
 */
public interface StackTraceTrimmer {
   StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] stackTrace);
}
