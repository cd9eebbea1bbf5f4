/*
 * Keeps insertion order over entry indexes as a doubly linked list stored in the links array. head
 * and tail hold the first and last index, and -2 marks a missing neighbour. The overridden j
 * appends a new index at the tail. k unlinks an index and moves the last index's links into its
 * slot. d and l give the first and the next index, turning -2 into -1. i and o size links to match
 * the capacity and fill unused slots with -1.
 */
package unnamed;

import java.util.Arrays;

public class OrderedHashMap<K> extends com.google.common.collect.i<K> {
   public transient int head;
   /**
    * Each long packs the predecessor in its high 32 bits and the successor in its low 32 bits. For
    * example, pred 3 and succ 5 are stored as (3L << 32) | 5.
    */
   public transient long[] links;
   public transient int tail;

   public OrderedHashMap() {
      this(3);
   }

   public OrderedHashMap(int expectedSize) {
      this(expectedSize, 1.0F);
   }

   public OrderedHashMap(int expectedSize, float loadFactor) {
      super(expectedSize, loadFactor);
   }

   public OrderedHashMap(com.google.common.collect.i<K> map) {
      // Sizes this map to map.q() through i, then follows the source's order from d through l
      // until -1, putting each entry in turn.
      this.i(map.q(), 1.0F);

      for(int i = map.d(); i != -1; i = map.l(i)) {
         this.put(map.f(i), map.g(i));
      }

   }

   private int getPredecessor(int entry) {
      return (int)(this.links[entry] >>> 32);
   }

   private int getSuccessor(int entry) {
      return (int)this.links[entry];
   }

   private void setPredecessor(int entry, int pred) {
      long[] links = this.links;
      // Keeps the low 32 bits (the successor) and replaces the high 32 bits with pred.
      links[entry] = links[entry] & 4294967295L | (long)pred << 32;
   }

   private void setSucceeds(int pred, int succ) {
      // A pred of -2 makes succ the new head; a succ of -2 makes pred the new tail.
      if (pred == -2) {
         this.head = succ;
      } else {
         this.setSuccessor(pred, succ);
      }

      if (succ == -2) {
         this.tail = pred;
      } else {
         this.setPredecessor(succ, pred);
      }

   }

   private void setSuccessor(int entry, int succ) {
      long[] links = this.links;
      // succ is masked to its low 32 bits so that a negative value such as -2 does not sign-extend
      // and overwrite the predecessor.
      links[entry] = links[entry] & -4294967296L | (long)succ & 4294967295L;
   }

   @Override
   public void clear() {
      super.clear();
      this.tail = -2;
      this.head = -2;
   }

   @Override
   public int d() {
      int first = this.head;
      // -2 is translated to -1, the value callers treat as the end of iteration.
      if (first == -2) {
         first = -1;
      }

      return first;
   }

   @Override
   public void i(int expectedSize, float loadFactor) {
      super.i(expectedSize, loadFactor);
      this.head = -2;
      this.tail = -2;
      // A -1 fill marks slots that belong to no list yet.
      long[] newLinks = new long[expectedSize];
      this.links = newLinks;
      Arrays.fill(newLinks, -1L);
   }

   @Override
   public void j(int entryIndex, K key, int hash, int mask) {
      super.j(entryIndex, key, hash, mask);
      // With an empty map, tail is -2, so the first call sets head to entryIndex; the second call
      // makes entryIndex the tail with no successor.
      this.setSucceeds(this.tail, entryIndex);
      this.setSucceeds(entryIndex, -2);
   }

   @Override
   public void k(int entryIndex) {
      int lastIndex = this.q() - 1;
      // For example, with order 0, 1, 2, removing 0 makes 1 the head. Index 2 is the last, so its
      // neighbours are then pointed at slot 0: the order becomes 1 then 0, and 0 becomes the tail.
      this.setSucceeds(this.getPredecessor(entryIndex), this.getSuccessor(entryIndex));
      if (entryIndex < lastIndex) {
         this.setSucceeds(this.getPredecessor(lastIndex), entryIndex);
         this.setSucceeds(entryIndex, this.getSuccessor(lastIndex));
      }

      // Runs last, because the links of lastIndex must be read before the superclass handles the
      // removal.
      super.k(entryIndex);
   }

   @Override
   public int l(int entry) {
      int next = this.getSuccessor(entry);
      if (next == -2) {
         next = -1;
      }

      return next;
   }

   @Override
   public int m(int index, int removedIndex) {
      // If index equals q(), it becomes removedIndex. For example, with q() of 3, index 3 and
      // removedIndex 1 give 1; any other index is returned unchanged.
      if (index == this.q()) {
         index = removedIndex;
      }

      return index;
   }

   @Override
   public void o(int newCapacity) {
      super.o(newCapacity);
      long[] linkArray = this.links;
      int oldCapacity = linkArray.length;
      linkArray = Arrays.copyOf(linkArray, newCapacity);
      this.links = linkArray;
      // New slots get -1, the same as freshly created links.
      Arrays.fill(linkArray, oldCapacity, newCapacity, -1L);
   }
}
