/*
 * Immutable KeyValuePair whose getters return the given name and boxed Double unchanged, including
 * null.
 */
package unnamed;

public class NamedValue implements KeyValuePair {

    public final String name;
    public final Double value;

    public NamedValue(String name, Double value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public Double getValue() {
        return value;
    }

    @Override
    public String getName() {
        return name;
    }


}
