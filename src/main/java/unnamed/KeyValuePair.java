package unnamed;

/**
 * A named value.
 */
public interface KeyValuePair {

    Object getValue();

    String getName();
}
