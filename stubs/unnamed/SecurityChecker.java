package unnamed;

/* Stand-in: AgentWeb's security controller (the library is not served); com/just/agentweb/g runs its checks
 * into the given callback. */
public interface SecurityChecker<T> {

    void check(T callback);
}
