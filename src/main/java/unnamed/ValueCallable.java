/*
 * Generic single-method supplier that returns a value of type T from call.
 */
package unnamed;

public interface ValueCallable<T> {
    T call();
}
