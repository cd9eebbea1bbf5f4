package unnamed;

/**
 * Where a result handed to {@link ResultCallback} came from.
 */
public interface ResultSource {
}
