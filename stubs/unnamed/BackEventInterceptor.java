/*
 * Stand-in for AgentWeb's back-key interceptor (the library is not served here): event() is asked
 * first when back is pressed and returns true when it consumed the key.
 */
package unnamed;

public interface BackEventInterceptor {
    boolean event();
}
