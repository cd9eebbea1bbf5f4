package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type for Gson: {@code new GsonTypeToken<List<X>>() {}.getType()}. (Gson's own TypeToken
 * takes only direct subclasses.)
 */
public abstract class GsonTypeToken<T> {

    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
