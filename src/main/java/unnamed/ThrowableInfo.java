package unnamed;

/**
 * Captures a throwable's localized message, class name and trimmed stack trace, then wraps its
 * cause chain the same way, ending with a null cause.
 */
public class ThrowableInfo {
   public final String message;
   public final String className;
   public final StackTraceElement[] stackTrace;
   public final ThrowableInfo cause;

   public ThrowableInfo(Throwable throwable, StackTraceTrimmer trimmer) {
      this.message = throwable.getLocalizedMessage();
      this.className = throwable.getClass().getName();
      this.stackTrace = trimmer.getTrimmedStackTrace(throwable.getStackTrace());
      Throwable nestedThrowable = throwable.getCause();
      this.cause = nestedThrowable != null ? new ThrowableInfo(nestedThrowable, trimmer) : null;
   }
}
