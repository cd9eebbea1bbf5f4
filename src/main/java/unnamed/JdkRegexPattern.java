/*
 * Adapts a compiled java.util.regex Pattern to the RegexPattern interface. flags, pattern text and
 * toString come straight from the Pattern. matcher builds a RegexMatcher whose four calls forward
 * to one JDK Matcher.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A RegexPattern compiled by java.util.regex.
 */
public final class JdkRegexPattern extends RegexPattern {

    public final Pattern pattern;

    public JdkRegexPattern(Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public int flags() {
        return pattern.flags();
    }

    @Override
    public RegexMatcher matcher(CharSequence charSequence) {
        // Each call makes a new Matcher, but all four methods share it. start and end describe the
        // last successful matches or find, and throw IllegalStateException before any.
        final Matcher matcher = pattern.matcher(charSequence);
        return new RegexMatcher() {
            @Override
            public boolean matches() {
                return matcher.matches();
            }

            @Override
            public boolean find() {
                return matcher.find();
            }

            @Override
            public int start() {
                return matcher.start();
            }

            @Override
            public int end() {
                return matcher.end();
            }
        };
    }

    @Override
    public String pattern() {
        return pattern.pattern();
    }

    @Override
    public String toString() {
        return pattern.toString();
    }
}
