/*
 * Wraps a backing iterator and converts each element through transform as it is fetched; hasNext
 * and remove go straight to the backing iterator.
 */
package unnamed;

import java.util.Iterator;

/**
 * An iterator that transforms each element of a backing iterator.
 */
public abstract class TransformedIterator<F, T> implements Iterator<T> {
   public final Iterator<? extends F> backing;

   public TransformedIterator(Iterator<? extends F> backing) {
      if (backing == null) {
         throw new NullPointerException();
      }
      this.backing = backing;
   }

   public abstract T transform(F from);

   @Override
   public final boolean hasNext() {
      return backing.hasNext();
   }

   @Override
   public final T next() {
      // transform runs lazily, once per next call, in the backing order.
      return transform(backing.next());
   }

   @Override
   public final void remove() {
      backing.remove();
   }
}
