package unnamed;

/**
 * A call handler that ignores every event until a method is overridden.
 */
public class MediaCallListenerAdapter implements MediaCallHandler {
}
