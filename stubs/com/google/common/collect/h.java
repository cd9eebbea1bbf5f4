package com.google.common.collect;

import java.util.Collection;
import java.util.Set;

/* Stand-in: the app's obfuscated copy of Guava's Multiset interface, under the name its build gave it (no served
 * Guava has it), with the members that unnamed/SortedMultiset redeclares; a_2 is its entry type. */
public interface h<E> extends Collection<E> {

    int add(E element, int occurrences);

    int count(Object element);

    Set elementSet_2();

    Set<a_2<E>> entrySet();

    int remove(Object element, int occurrences);

    int setCount(E element, int count);

    boolean setCount(E element, int oldCount, int newCount);

    interface a_2<E> {
    }
}
