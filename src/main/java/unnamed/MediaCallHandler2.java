package unnamed;

/**
 * MediaCallHandler under its other name.
 */
public interface MediaCallHandler2 extends MediaCallHandler {
}
