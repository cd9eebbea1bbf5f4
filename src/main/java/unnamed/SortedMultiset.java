/*
 * Declares operations on counts of element occurrences: adding, removing, counting and setting
 * counts, plus the usual collection checks. elementSet narrows its return to a SortedSet of
 * elements. Every method except elementSet is marked as overriding the parent interface, including
 * elementSet_2, which returns a raw Set.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

public interface SortedMultiset<E>
  extends com.google.common.collect.h<E>
{
  @Override
  int add(E element, int occurrences);

  @Override
  boolean add(E element);

  @Override
  boolean contains(Object element);

  @Override
  boolean containsAll(Collection<?> elements);

  @Override
  int count(Object element);

  @Override
  Set elementSet_2();

  SortedSet<E> elementSet();

  @Override
  Set<com.google.common.collect.h.a_2<E>> entrySet();

  @Override
  Iterator<E> iterator();

  @Override
  int remove(Object element, int occurrences);

  @Override
  boolean remove(Object element);

  @Override
  boolean removeAll(Collection<?> elements);

  @Override
  boolean retainAll(Collection<?> elements);

  @Override
  int setCount(E element, int count);

  @Override
  boolean setCount(E element, int oldCount, int newCount);

  @Override
  int size();
}
