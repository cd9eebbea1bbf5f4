package com.google.common.collect;

/* Stand-in: the app's obfuscated copy of Guava's object-to-count hash map, under the name its build gave it
 * (no served Guava has it). It is Guava's own ObjectCountHashMap, whose hooks are reached under the short
 * names that unnamed/OrderedHashMap overrides and calls. */
public class i<K> extends ObjectCountHashMap<K> {

    public i() {
        super();
    }

    public i(int expectedSize, float loadFactor) {
        super(expectedSize, loadFactor);
    }

    @Override
    final void init(int expectedSize, float loadFactor) {
        i(expectedSize, loadFactor);
    }

    public void i(int expectedSize, float loadFactor) {
        super.init(expectedSize, loadFactor);
    }

    @Override
    final int firstIndex() {
        return d();
    }

    public int d() {
        return super.firstIndex();
    }

    @Override
    final int nextIndex(int index) {
        return l(index);
    }

    public int l(int index) {
        return super.nextIndex(index);
    }

    @Override
    final int nextIndexAfterRemove(int oldNextIndex, int removedIndex) {
        return m(oldNextIndex, removedIndex);
    }

    public int m(int oldNextIndex, int removedIndex) {
        return super.nextIndexAfterRemove(oldNextIndex, removedIndex);
    }

    @Override
    final void insertEntry(int entryIndex, K key, int value, int hash) {
        j(entryIndex, key, value, hash);
    }

    public void j(int entryIndex, K key, int value, int hash) {
        super.insertEntry(entryIndex, key, value, hash);
    }

    @Override
    final void moveLastEntry(int dstIndex) {
        k(dstIndex);
    }

    public void k(int dstIndex) {
        super.moveLastEntry(dstIndex);
    }

    @Override
    final void resizeEntries(int newCapacity) {
        o(newCapacity);
    }

    public void o(int newCapacity) {
        super.resizeEntries(newCapacity);
    }

    public int q() {
        return size();
    }

    public K f(int index) {
        return getKey(index);
    }

    public int g(int index) {
        return getValue(index);
    }
}
