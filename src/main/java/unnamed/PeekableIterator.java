package unnamed;

import java.util.Iterator;

/**
 * An {@link Iterator} which can peek for next element.
 */
public interface PeekableIterator<E> extends Iterator<E> {

    /**
     * Returns the next element without advancing the iterator.
     */
    E peek();

    /**
     * Calling next() right after peek() must return the element that peek() returned.
     */
    @Override
    E next();

    @Override
    void remove();

}
