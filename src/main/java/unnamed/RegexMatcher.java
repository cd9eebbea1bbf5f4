package unnamed;

/**
 * Matches a RegexPattern against one input.
 */
public abstract class RegexMatcher {

    public abstract boolean matches();

    public abstract boolean find();

    public abstract int start();

    public abstract int end();
}
