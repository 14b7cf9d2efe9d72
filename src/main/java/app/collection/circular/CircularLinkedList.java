/*
 * Keeps values in a ring of ListNode objects in which head.previous is the tail and the tail's
 * next is head, so both ends are one step away. Nodes record the list that created them, and
 * removeNode refuses nodes from other lists. Every structural change bumps modCount; the nested
 * iterator snapshots that counter and fails once the list changes under it. Iteration is driven by
 * hasNext, which advances, and next, which reads the node reached.
 */
package app.collection.circular;

import image.png.util.Registered;
import app.collections2.ObjectCollection;
import app.collections2.ObjectIterator;
import psd.error.ArgumentNullException;
import psd.error.InvalidOperationException;
import psd.error.NotSupportedException;
import psd.error.ObjectDisposedException;
import app.arrays.Disposable;
import app.array2.ObjectUtil;
import app.cache.PropertyStore;
import app.cache.StateHolder;
import app.cache.SurrogateSelector;
import app.cache.ValueAcceptor;
import css.values.Copyable;
import app.arrays.TypeUtil;
import java.util.Iterator;

/**
 * A circular doubly-linked list.
 *
 * @param <T> the element type
 */
@Registered
public class CircularLinkedList<T> implements ValueAcceptor, SurrogateSelector, ObjectCollection<T> {
    /**
     * Null exactly when the list is empty; otherwise the front node, whose previous link is the
     * tail.
     */
    ListNode<T> head;
    private long count;
    /**
     * Incremented by addFirst and removeNode; iterators compare it with their snapshot to detect
     * changes.
     */
    private long modCount;

    /**
     * Guards removeNode: a null node, or one owned by another list or already unlinked and so
     * ownerless, is rejected.
     */
    private void checkNode(ListNode<T> node) {
        if (node == null) {
            throw new ArgumentNullException("node");
        }
        if (node.getOwner() != this) {
            throw new InvalidOperationException();
        }
    }

    /**
     * Gets the head node of this list.
     *
     * @return The head node of this list
     */
    public ListNode<T> getHead() {
        return head;
    }

    /**
     * Adds the specfied value to the front of this list and returns the node
     * that was created for it.
     *
     * @param value The value to add
     * @return the newly created node
     */
    public ListNode<T> addFirst(T value) {
        ListNode<T> newNode;
        // An empty list gets a node linked to itself in both directions, forming a one-element
        // ring.
        if (head == null) {
            newNode = new ListNode<T>(this, value);
        } else {
            // Otherwise the node is spliced between the tail and the old head and then becomes
            // head, so the tail now links forward to it.
            newNode = new ListNode<T>(this, value, head.previous, head);
        }
        ++count;
        ++modCount;
        head = newNode;
        return newNode;
    }

    /**
     * Removes the first node holding the specified element.
     *
     * @param o the element to remove
     * @return true if a node holding the element was found, otherwise false
     */
    public boolean remove(Object o) {
        // A match is unlinked through removeNode, which bumps modCount and so invalidates open
        // iterators.
        ListNode<T> node = findNode((T) (o));
        if (node == null) {
            return false;
        }
        removeNode(node);
        return true;
    }

    /**
     * Returns an iterator over the elements in this collection.
     *
     * @return An iterator over the elements of this collection
     */
    @Override
    public CircularListIterator iterator_2() {
        return new CircularListIterator<T>(this);
    }

    /**
     * Not supported.
     *
     * @param item ignored
     */
    @Override
    public void accept(Object item) {
        throw new NotSupportedException();
    }

    @Override
    public Iterator iterator() {
        return iterator_2();
    }

    /**
     * Gets the tail end of this list.
     *
     * @return the last node of this list, or null if the list is empty
     */
    public ListNode<T> getLast() {
        return head != null ? head.previous : null;
    }

    /**
     * Returns the first node that matches the specified value
     * or null if no matches were found.
     *
     * @param value The value to find
     * @return the node that was found, if there was one
     */
    public ListNode<T> findNode(T value) {
        if (head == null) {
            return null;
        }

        // Walks forward from head and stops on wrapping back to head, so each node is examined
        // once; null matches only null, other values use the argument's equals.
        for (ListNode<T> node = head; ; ) {
            if ((value == null && node.getValue() == null) || (value != null && value.equals(node.getValue()))) {
                return node;
            }
            node = node.next;
            if (node == head) {
                return null;
            }
        }
    }

    /**
     * Returns the current size of this collection.
     *
     * @return the number of nodes in this list
     */
    @Override
    public int size() {
        return TypeUtil.wrapInt(count, 10);
    }

    /**
     * Not supported.
     *
     * @param fixup ignored
     * @param context ignored
     */
    @Override
    public void applyFixup(PropertyStore fixup, StateHolder context) {
        throw new NotSupportedException();
    }

    /**
     * Removes the specified node from this list.
     *
     * @param node node to remove
     */
    public void removeNode(ListNode<T> node) {
        // Order matters: head moves to its successor before unlink, because unlink clears
        // node.next. When the count reaches zero the node was the only one, so head becomes null
        // and the node == head test below is false.
        checkNode(node);
        --count;
        if (TypeUtil.wrapLong(count, 10) == 0) {
            head = null;
        }
        if (node == head) {
            head = head.next;
        }
        ++modCount;
        // After unlinking, the node has no owner, so removing it again fails checkNode.
        node.unlink();
    }

    /**
     * Iterator that moves between items in the list.
     *
     * @param <T> the element type
     */
    public static class CircularListIterator<T> extends Copyable<CircularListIterator> implements ValueAcceptor, SurrogateSelector, Disposable, ObjectIterator<T> {
        private static boolean checkNulls = true;
        private PropertyStore meta;
        private CircularLinkedList<T> list;
        /**
         * The node last reached by hasNext; null before the first call and after a full lap.
         */
        private ListNode<T> current;
        /**
         * Zero-based position of current, or -1 when there is none.
         */
        private int index;
        /**
         * Snapshot of the list's modCount taken at construction; copies carry it over.
         */
        private long expectedModCount;

        /**
         * Creates a new iterator on the specified list
         *
         * @param list list to iterate.
         */
        CircularListIterator(CircularLinkedList<T> list) {
            this.meta = null;
            this.list = list;
            this.current = null;
            this.index = -1;
            this.expectedModCount = list.modCount;
        }

        /**
         * Leaves list null, so the instance acts as disposed until copyInto or assignFrom fills
         * it.
         */
        public CircularListIterator() {
        }

        /**
         * Instantiates a new instance of the same type
         * with all the fields copied.
         *
         * @return the copy
         */
        public CircularListIterator copy() {
            // The copy shares the same list and current node references, then advances
            // independently of this iterator.
            CircularListIterator c = new CircularListIterator();
            copyInto(c);
            return c;
        }

        /**
         * Instantiates a duplicate instance.
         *
         * @return the copy
         */
        @Override
        public Object duplicate() {
            return copy();
        }

        /**
         * Instantiates a new instance with all the fields duplicated.
         *
         * @return a new instance of this object with duplicated fields.
         */
        @Override
        public Object clone() {
            return copy();
        }

        /**
         * Releases the list reference; throws if already disposed.
         */
        @Override
        public void dispose() {
            // Disposing twice throws, and after disposal hasNext and next throw as well.
            if (list == null) {
                throw new ObjectDisposedException(null);
            }
            current = null;
            list = null;
        }

        /**
         * Determines whether the specified object is equal to the current object.
         *
         * @param right The object to compare with the current object.
         * @return true if the specified object is equal to the current object;
         * otherwise, false.
         */
        @Override
        public boolean equals(Object right) {
            assert checkNulls || right != null;
            if (ObjectUtil.isSame(null, right)) {
                return false;
            }
            if (ObjectUtil.isSame(this, right)) {
                return true;
            }
            if (!(right instanceof CircularListIterator)) {
                return false;
            }
            CircularListIterator other = (CircularListIterator) right;
            // Two iterators are equal when they point at the same list and node with the same
            // index, snapshot and meta, as a fresh copy does.
            return ObjectUtil.equalsSafe(other.list, list) && ObjectUtil.equalsSafe(other.current, current) && other.index == index && other.expectedModCount == expectedModCount && ObjectUtil.equalsSafe(other.meta, meta);
        }

        /**
         * Advances to the next node.
         *
         * @return true if a node was reached, false at the end of the list
         */
        @Override
        public boolean hasNext() {
            if (list == null) {
                throw new ObjectDisposedException(null);
            }
            // Any addFirst or removeNode since this iterator was created makes it unusable.
            if (TypeUtil.wrapLong(expectedModCount, 10) != TypeUtil.wrapLong(list.modCount, 10)) {
                throw new InvalidOperationException("list modified");
            }
            ListNode<T> n = current;
            // The first call starts at head, staying null on an empty list; later calls step
            // forward, and stepping back onto head means the lap is complete.
            if (n == null) {
                current = list.head;
            } else {
                current = n.next;
                if (current == list.head) {
                    current = null;
                }
            }
            // At the end index resets to -1 and current is null, so a further call starts a new
            // lap from head.
            if (current == null) {
                index = -1;
                return false;
            }
            index++;
            return true;
        }

        /**
         * Serves as a hash function for a particular type.
         *
         * @return A hash code for the current object.
         */
        @Override
        public int hashCode() {
            // Combines the same five fields equals compares, so equal iterators get equal hashes.
            int result = list != null ? list.hashCode() : 0;
            result = 31 * result + (current != null ? current.hashCode(): 0);
            result = 31 * result + index;
            result = 31 * result + ((int) (expectedModCount ^ (expectedModCount >>> 32)));
            result = 31 * result + (meta != null ? meta.hashCode() : 0);
            return result;
        }

        /**
         * Not supported.
         *
         * @param value ignored
         */
        @Override
        public void accept(Object value) {
            throw new NotSupportedException();
        }

        /**
         * Gets the value of the current node.
         *
         * @return the value of the current node, or null if there is none
         */
        @Override
        public T next() {
            if (list == null) {
                throw new ObjectDisposedException(null);
            }
            // Before the first successful hasNext, or after the lap ends, there is no node and
            // null is returned.
            if (current == null) {
                return null;
            }

            return (T) current.getValue();
        }

        /**
         * Not supported.
         */
        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        /**
         * Not supported.
         *
         * @param fixup ignored
         * @param context ignored
         */
        @Override
        public void applyFixup(PropertyStore fixup, StateHolder context) {
            throw new NotSupportedException();
        }

        @Override
        public void assignFrom(Object copyFrom) {
            // Overwrites this iterator's state with the argument's; an argument of any other type
            // causes a ClassCastException.
            copyInto((CircularListIterator) copyFrom);
        }

        public void copyInto(CircularListIterator c) {
            c.list = list;
            c.current = current;
            c.index = index;
            c.expectedModCount = expectedModCount;
            c.meta = meta;
        }
    }
}
