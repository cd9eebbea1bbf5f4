package com.just.agentweb;

/* Stand-in: the AgentWeb library's entry class (not served on Maven Central), with the two nested types that
 * com/just/agentweb/c, d, f, g use: the security type and the builder handle that c's hook receives. */
public class AgentWeb {

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    public static final class b {
    }
}
