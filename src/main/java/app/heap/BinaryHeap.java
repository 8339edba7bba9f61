/*
 * Keeps HeapNode objects in an array ordered as a binary min-heap, where no parent compares
 * greater than its children, so the smallest node sits at slot 0. add appends a node in the first
 * free slot and siftUp lifts it past larger parents. removeAt moves the last node into the freed
 * slot and then sends it down or up until the order holds again. swap rewrites the index field of
 * both nodes it moves, which lets remove find a node's slot without searching. The node count
 * lives in _size and is read and written through sizeUpdater, while peek and remove lock the heap
 * object.
 */
package app.heap;

import app.jobs.HeapNode;
import app.jobs.HeapOwner;
import app.runtime.Checks;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

// Array-backed min-heap; every node keeps its own position in the index field.
public class BinaryHeap {
    /**
     * Works on _size by field name, so that field must stay a volatile int called _size or
     * newUpdater throws when the class initializes.
     */
    public static final AtomicIntegerFieldUpdater sizeUpdater =
            AtomicIntegerFieldUpdater.newUpdater(BinaryHeap.class, "_size");
    /**
     * Slots below the count hold nodes and the rest are null; the array stays null until the first
     * add.
     */
    public HeapNode[] items;

    private volatile int _size;

    public final HeapNode peek() {
        synchronized (this) {
            HeapNode[] nodes = this.items;
            // Null before the first add, and also once every node is gone, since removeAt nulls
            // each slot it frees.
            return nodes != null ? nodes[0] : null;
        }
    }

    public final void add(final HeapNode node) {
        node.setOwner((HeapOwner) this);
        HeapNode[] items = this.items;
        if (items == null) {
            items = new HeapNode[4];
            this.items = items;
        } else {
            int size = sizeUpdater.get(this);
            // A full array doubles its length: four nodes in a length-4 array give a copy of
            // length 8, whose extra slots are null.
            if (size >= items.length) {
                Object[] itemsCopy = Arrays.copyOf(items, size * 2);
                Checks.checkNotNullExpressionValue(itemsCopy, "copyOf(this, newSize)");
                items = (HeapNode[]) itemsCopy;
                this.items = items;
            }
        }
        int index = sizeUpdater.get(this);
        sizeUpdater.set(this, index + 1);
        items[index] = node;
        node.index = index;
        siftUp(index);
    }

    public final void remove(final HeapNode node) {
        synchronized (this) {
            // A null owner means the node is in no heap, because add sets the owner and removeAt
            // clears it, so a second remove of the same node does nothing.
            if (node.getOwner() == null) {
                return;
            }
            removeAt(node.index);
        }
    }

    public final HeapNode removeAt(int i) {
        HeapNode[] nodes = this.items;
        Checks.checkNotNull(nodes);
        // The count shrinks first, so the index equal to the new count is the old last slot, where
        // the removed node ends up.
        sizeUpdater.set(this, sizeUpdater.get(this) - 1);
        // Removing the last slot needs no moves; any other slot is filled with the last node,
        // which may then be out of order.
        if (i < sizeUpdater.get(this)) {
            swap(i, sizeUpdater.get(this));
            int parent = (i - 1) / 2;
            // At the root, or when not smaller than its parent, the moved node can only be out of
            // order with its children, so it goes down; otherwise it goes up.
            if (i <= 0 || (((Comparable) nodes[i]).compareTo(nodes[parent]) >= 0)) {
                // sift down towards the smaller child
                while (true) {
                    int child = (i * 2) + 1;
                    if (child >= sizeUpdater.get(this)) {
                        break;
                    }
                    HeapNode[] current = this.items;
                    Checks.checkNotNull(current);
                    int rightChild = child + 1;
                    // Picks the smaller child, so the node raised in its place is no greater than
                    // its sibling.
                    if (rightChild < sizeUpdater.get(this) && ((Comparable) current[rightChild]).compareTo(current[child]) < 0) {
                        child = rightChild;
                    }
                    if (((Comparable) current[i]).compareTo(current[child]) <= 0) {
                        break;
                    }
                    swap(i, child);
                    i = child;
                }
            } else {
                // The moved node is smaller than its parent: one swap moves it up a level and
                // siftUp carries it further.
                swap(i, parent);
                siftUp(parent);
            }
        }
        // The node being removed now sits in the slot just past the live range; clearing its owner
        // and setting index -1 detach it, and nulling the slot drops the array's reference.
        HeapNode node = nodes[sizeUpdater.get(this)];
        Checks.checkNotNull(node);
        node.setOwner(null);
        node.index = -1;
        nodes[sizeUpdater.get(this)] = null;
        return node;
    }

    public final void siftUp(int i) {
        while (i > 0) {
            HeapNode[] nodes = this.items;
            Checks.checkNotNull(nodes);
            // Example: i = 5 has parent (5-1)/2 = 2, and i = 6 has the same parent.
            int parent = (i - 1) / 2;
            Comparable parentNode = nodes[parent];
            Checks.checkNotNull(parentNode);
            Comparable child = nodes[i];
            Checks.checkNotNull(child);
            // Stops once the parent is not greater, so equal nodes are never swapped.
            if (parentNode.compareTo(child) <= 0) {
                return;
            }
            swap(i, parent);
            i = parent;
        }
    }

    public final void swap(int i, int j) {
        HeapNode[] nodes = this.items;
        Checks.checkNotNull(nodes);
        HeapNode second = nodes[j];
        Checks.checkNotNull(second);
        HeapNode first = nodes[i];
        Checks.checkNotNull(first);
        nodes[i] = second;
        nodes[j] = first;
        // Each node's index is kept equal to its slot number, which remove relies on.
        second.index = i;
        first.index = j;
    }
}
