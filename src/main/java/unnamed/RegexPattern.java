package unnamed;

public abstract class RegexPattern {
    /**
     * java.util.regex compiles the pattern. isPcreLike reports whether that
     * compiler accepts PCRE-style syntax.
     */
    public static RegexPattern compile(String str) {
        return new JdkRegexPattern(java.util.regex.Pattern.compile(str));
    }

    public static boolean isPcreLike() {
        return true;
    }

    public abstract int flags();

    public abstract RegexMatcher matcher(CharSequence charSequence);

    public abstract String pattern();

    @Override
    public abstract String toString();
}
