/*
 * One link in the ring kept by CircularLinkedList, which builds, splices and unlinks nodes through
 * the package-private constructors and unlink and reads next and previous directly.
 */
package app.collection.circular;

/**
 * Represents a value in a list. Nodes are bound to the list they are created
 * with and can only be used in that list.
 *
 * @param <T> the element type
 */
public class ListNode<T> {
    private CircularLinkedList<T> owner;
    private Object value;
    /**
     * The next node in the list.
     */
    ListNode<T> next;
    ListNode<T> previous;

    ListNode(CircularLinkedList<T> owner, T value) {
        this.owner = owner;
        this.value = value;
        this.next = this;
        this.previous = this;
    }

    /**
     * Splices the new node between the given neighbours by pointing both of them at it, keeping
     * the ring closed.
     */
    ListNode(CircularLinkedList<T> owner, T value, ListNode<T> previous, ListNode<T> next) {
        this.owner = owner;
        this.value = value;
        this.previous = previous;
        this.next = next;
        previous.next = this;
        next.previous = this;
    }

    /**
     * Gets the next node in the list.
     *
     * @return the next node or null
     */
    public ListNode<T> getNext() {
        // Returns null on reaching head, so walking getNext from head stops after the tail instead
        // of circling; an unlinked node also returns null.
        if (owner == null || next == owner.head) {
            return null;
        }
        return next;
    }

    /**
     * Joins the neighbours to each other, then clears this node's links and owner.
     */
    final void unlink() {
        previous.next = next;
        next.previous = previous;
        this.previous = null;
        this.next = null;
        this.owner = null;
    }

    /**
     * Gets the collection this node is a member of.
     *
     * @return the owning collection
     */
    public CircularLinkedList<T> getOwner() {
        return owner;
    }

    /**
     * Gets the value associated with this node.
     *
     * @return the value stored in this node
     */
    public Object getValue() {
        return value;
    }
}
