/*
 * Keeps a circular doubly linked ring of LinkedNode values with a head pointer, where
 * head.previous is the final node, and exposes it as an IKeyedCollection. addLast inserts every
 * new node just before the head, which makes it the final node, and only the first node becomes
 * the head. Removals go through removeNode after verifyNode confirms that the node belongs to
 * this list. Both paths bump _version. MapIterator walks the ring from head until it wraps
 * around, and throws from hasNext or reset once _version differs from the value it captured.
 */
package app.collections.generic;

import app.arrays.Disposable;
import app.arrays.InvalidStateException;
import app.arrays.NullArgumentException;
import app.arrays.ObjectDisposedException;
import app.arrays.ObjectHelper;
import app.collect.EnumeratorBase;
import app.collect.Types;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.iu4e28ILiiLl.marker.Placeholder;

import java.util.Iterator;

public class ConstructorInfo<T> implements IKeyedCollection<T> {

    /**
     * Rejects null and nodes whose owner is another list, so removeNode never unlinks a foreign
     * node or changes this list's count for it.
     */
    private void verifyNode(LinkedNode<T> n) {
        if (n == null) {
            throw new NullArgumentException("node");
        }
        else if (n.getList() != this) {
            throw new InvalidStateException();
        }
    }

    //node handling
    public LinkedNode<T> getHead() {
        return head;
    }

    /**
     * The unchecked cast lets any object be passed in. Only the first node that find matches is
     * removed, and false comes back when nothing matches.
     */
    public boolean removeItem(final Object value) {
        LinkedNode<T> node = find((T) value);
        if (node != null) {
            removeNode(node);
            return true;
        }
        return false;
    }

    /**
     * The count is decremented first, and when it reaches zero the head is cleared. Otherwise,
     * removing the head moves head to its successor before the node is unlinked, so head is never
     * left on a detached node.
     */
    public void removeNode(LinkedNode<T> node) {
        verifyNode(node);
        if (Types.toTypeId(Long.valueOf(_count -= 1L), 10) == 0L) {
            head = null;
        }
        if (node == head) {
            head = head.next;
        }
        _version++;
        node.unlink();
    }

    /**
     * In the ring, the head's previous neighbour is the final node, and an empty list yields null.
     */
    public LinkedNode<T> getLast() {
        return (head != null ? head.previous : null);
    }

    // inserts the item after the current final node; the first item becomes the head
    public LinkedNode<T> addLast(T item) {
        LinkedNode<T> node;
        if (head == null) {
            node = new LinkedNode<>(this, item);
        }
        else {
            // The new node is given the old final node and the head as neighbours, so it sits
            // in the tail slot of the ring.
            node = new LinkedNode<>(this, item, head.previous, head);
        }
        _count++;
        _version++;
        if (head == null) {
            head = node;
        }
        return node;
    }

    @Override
    public Iterator iterator() {
        // Each call returns a fresh MapIterator bound to the list's current _version.
        return getEnumerator();
    }

    @Override
    public MapIterator<T> getEnumerator() {
        return new MapIterator<>(this);
    }

    @Override
    public int size() {
        return Types.toInt(_count, 10);
    }

    /**
     * Walks the ring once from head and stops on arriving back at head. A null argument matches
     * only a null value; otherwise o.equals is applied to each value, so the match closest to the
     * head wins.
     */
    public LinkedNode<T> find(T o) {
        LinkedNode<T> node = head;
        if (node == null) {
            return null;
        }
        do {
            if (o == null && node.getValue() == null) {
                return node;
            }
            else if ((o != null) && o.equals(node.getValue())) {
                return node;
            }
            node = node.next;

        } while (node != head);
        return null;
    }

    /**
     * Cursor over the ring that stores its list, current node, position index and the _version
     * seen at creation. A null list marks it as disposed.
     */
    static public class MapIterator<T> extends EnumeratorBase<MapIterator> implements IDictionaryIterator<T>, Disposable {
        public MapIterator() {
        }

        /**
         * Null current and index -1 mean the cursor is positioned before the head.
         */
        MapIterator(ConstructorInfo<T> list) {
            this.list = list;
            current = null;
            index = -1;
            expectedVersion = list._version;
        }

        @Override
        public MapIterator copy() {
            MapIterator r = new MapIterator<>();
            copyInto(r);
            return r;
        }

        /**
         * Copies share the same list and position but advance independently, and they detect the
         * same modifications.
         */
        public void copyInto(MapIterator dst) {
            dst.list = list;
            dst.current = current;
            dst.index = index;
            dst.expectedVersion = expectedVersion;
        }

        @Override
        public Object clone() {
            return copy();
        }

        @Override
        public void dispose() {
            // The first call nulls list, so a second dispose, and any later hasNext, next or
            // reset, throws ObjectDisposedException.
            if (list == null) {
                throw new ObjectDisposedException(null);
            }
            list = null;
            current = null;
        }

        @Override
        public boolean equals(Object that) {
            if (!assertEnabled && that == null) {
                throw new AssertionError();
            }
            if (ObjectHelper.referenceEquals(null, that)) {
                return false;
            }
            if (ObjectHelper.referenceEquals(this, that)) {
                return true;
            }
            if (!(that instanceof MapIterator)) {
                return false;
            }
            MapIterator other = (MapIterator) that;
            return ObjectHelper.objectEquals(other.list, list) && ObjectHelper.objectEquals(other.current, current)
                    && other.index == index && other.expectedVersion == expectedVersion
                    && ObjectHelper.objectEquals(other.placeholder, placeholder);
        }

        @Override
        public boolean hasNext() {
            if (list == null) {
                throw new ObjectDisposedException(null);
            }

            if (Types.toTypeId(Long.valueOf(expectedVersion), 10) != Types.toTypeId(Long.valueOf(list._version), 10)) {
                throw new InvalidStateException("list modified");
            }

            // A null current starts the walk at head; otherwise the cursor moves to next, and
            // arriving back at head ends the walk. After false, current is null again, so a
            // further call restarts at the head. Example with nodes A, B: true at A (index 0),
            // true at B (index 1), false, then true at A again.
            if (current == null) {
                current = list.head;
            }
            else {
                current = current.next;
                if (current == list.head) {
                    current = null;
                }
            }

            if (current == null) {
                index = -1;
                return false;
            }

            index = index + 1;
            return true;
        }

        @Override
        public int hashCode() {
            ConstructorInfo<T> owner = list;
            int h1 = (owner != null ? owner.hashCode() : 0) * 31;
            LinkedNode<T> node = current;
            // Combines the owner, node, index and captured version with the usual multiply-by-31
            // scheme; `throw null` below raises a NullPointerException.
            int h2 = ((h1 + (node != null ? node.hashCode() : 0)) * 31 + index) * 31;
            long version = expectedVersion;
            int h3 = (h2 + (int) (version ^ version >>> 32)) * 31;
            // a set placeholder cannot be hashed
            if (placeholder != null) {
                throw null;
            }
            return h3;
        }

        @Override
        public Object next() {
            // Does not advance: it returns the value hasNext moved to, and null before the first
            // hasNext or after the end.
            if (list == null) {
                throw new ObjectDisposedException(null);
            }
            if (current == null) {
                return null;
            }
            return current.getValue();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void reset() {
            if (list == null) {
                throw new ObjectDisposedException(null);
            }

            if (Types.toTypeId(Long.valueOf(expectedVersion), 10) != Types.toTypeId(Long.valueOf(list._version), 10)) {
                throw new InvalidStateException("list modified");
            }

            // After the same modification check as hasNext, this returns the cursor to before the
            // head.
            current = null;
            index = -1;
        }

        private ConstructorInfo<T> list;
        private LinkedNode<T> current;
        private int index;
        private long expectedVersion;
        private Placeholder placeholder;
        private static boolean assertEnabled = true;

    }

    /**
     * Start of the ring, or null when the list is empty.
     */
    LinkedNode<T> head;
    private long _count;
    /**
     * Bumped by every add and remove; iterators compare it against their captured copy.
     */
    private long _version;
}
