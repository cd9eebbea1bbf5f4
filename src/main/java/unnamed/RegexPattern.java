package unnamed;

public abstract class RegexPattern {
    /**
     * Guava's Platform decides the pattern implementation. isPcreLike reports whether that
     * compiler accepts PCRE-style syntax.
     */
    public static RegexPattern compile(String str) {
        return com.google.common.base.Platform.compilePattern(str);
    }

    public static boolean isPcreLike() {
        return com.google.common.base.Platform.patternCompilerIsPcreLike();
    }

    public abstract int flags();

    public abstract RegexMatcher matcher(CharSequence charSequence);

    public abstract String pattern();

    @Override
    public abstract String toString();
}
