package unnamed;

import java.util.Collection;

/**
 * Null and emptiness checks. A collection counts as null when it is null or empty.
 */
public class CheckUtil {

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNull(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean notNull(Object object) {
        return object != null;
    }

    public static boolean notEmptyCollection(Collection<?> collection) {
        return !isNull(collection);
    }

    public static boolean notEmptyString(String text) {
        return text != null && !text.isEmpty();
    }
}
