/*
 * Single-method source of an int value, read through getNumber.
 */
package unnamed;

public interface NumberProvider {

    int getNumber();
}
