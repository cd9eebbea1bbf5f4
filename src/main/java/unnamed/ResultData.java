package unnamed;

/**
 * A result handed to {@link ResultCallback}.
 */
public interface ResultData {
}
