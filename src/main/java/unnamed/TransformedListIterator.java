/*
 * Adapts a ListIterator of F into a ListIterator of T: navigation and index queries pass straight
 * to the backing iterator, and elements from previous go through the subclass's transform.
 */
package unnamed;

import java.util.ListIterator;

public abstract class TransformedListIterator<F, T> extends TransformedIterator<F, T> implements ListIterator<T> {
   public TransformedListIterator(ListIterator<? extends F> backingIterator) {
      super(backingIterator);
   }

   private ListIterator<? extends F> backingIterator() {
      // The cast holds because the constructor only accepts a ListIterator.
      return (ListIterator<? extends F>) this.backing;
   }

   public final boolean hasPrevious() {
      return this.backingIterator().hasPrevious();
   }

   public final T previous() {
      return this.transform(this.backingIterator().previous());
   }

   public final int nextIndex() {
      return this.backingIterator().nextIndex();
   }

   public final int previousIndex() {
      return this.backingIterator().previousIndex();
   }

   /**
    * set and add are not final, so a subclass may override these refusals.
    */
   public void set(T element) {
      throw new UnsupportedOperationException();
   }

   public void add(T element) {
      throw new UnsupportedOperationException();
   }
}
