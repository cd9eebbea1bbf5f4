package unnamed;

/**
 * Immutable pair; either element may be null.
 */
public class Pair2<K, V> {

    public final K first;
    public final V second;

    /**
     * Creates a new pair
     *
     * @param first  The first element
     * @param second The second element
     */
    public Pair2(K first, V second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Creates a new pair from another pair
     *
     * @param other Another pair with the same types
     */
    public Pair2(Pair2<? extends K, ? extends V> other) {
        // Copies the other pair's element references, not the elements.
        this(other.getKey(), other.getValue());
    }

    public static <K, V> Pair2<K, V> create(K key, V value) {
        return new Pair2<K, V>(key, value);
    }

    /**
     * Checks whether this pair is the same as another object
     *
     * @param obj The other object
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Pair2)) return false;
        Pair2<?, ?> other = (Pair2<?, ?>) obj;
        // Null-safe comparison of both elements. Pairs with equal elements are equal whatever
        // their declared types.
        return (this.first == null ? other.first == null : this.first.equals(other.first)) &&
                (this.second == null ? other.second == null : this.second.equals(other.second));
    }

    /**
     * Returns the first element
     *
     * @return 1st element
     */
    public K getFirst() {
        return this.first;
    }

    /**
     * Returns the first element
     *
     * @return 1st element
     * @see #getFirst()
     */
    public K getKey() {
        return this.first;
    }

    /**
     * Returns the second element
     *
     * @return 2nd element
     */
    public V getSecond() {
        return this.second;
    }

    public V getValue() {
        return this.second;
    }

    @Override
    public int hashCode() {
        final int multiplier = 37;
        int firstCode = 0;
        if (this.first != null) {
            firstCode = this.first.hashCode();
        }
        int secondCode = 0;
        if (this.second != null) {
            secondCode = this.second.hashCode();
        }
        // Null elements count as 0. Example: hashes 1 and 2 give (1*37+2) ^ (2>>>16) = 39 ^ 0 =
        // 39.
        return (firstCode * multiplier + secondCode) ^ (secondCode >>> 16);
    }

    @Override
    public String toString() {
        // Formats as "[first, second]", with null elements printed as "null".
        return "[" + getKey() + ", " + getValue() + "]";
    }
}
