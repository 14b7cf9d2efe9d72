/*
 * Node of a circular doubly linked list. Each node points back to its owning ConstructorInfo, whose
 * head marks where traversal wraps around.
 */
package app.collections.generic;

public class LinkedNode<T>
{
    private ConstructorInfo<T> list;

    private Object value;

    public Object getValue(){
        return value;
    }

    public ConstructorInfo<T> getList(){
        return list;
    }

    LinkedNode<T> previous;

    LinkedNode<T> next;

    /**
     * Splices the new node between previous and next, which must be non-null neighbours in the
     * same ring.
     */
    LinkedNode(ConstructorInfo<T> list, T value, LinkedNode<T> previous, LinkedNode<T> next)
    {
            this.list = list;
            this.value = value;
            this.previous = previous;
            this.next = next;
            previous.next = this;
            next.previous = this;
    }

    // Creates a node linked only to itself.
    LinkedNode(ConstructorInfo<T> list, T value)
    {
            this.list = list;
            this.value = value;
            this.next = this;
            this.previous = this;
    }

    // Returns null once the list's head is reached again.
    public LinkedNode<T> getNext()
    { 
        // A detached node (list is null) and the last node before head both yield null.
        if (this.list == null || next == this.list.head)
        {
            return null;
        }
        return next;
    }


    /**
     * Joins the neighbours to each other, then clears this node's links and list, so a later
     * getNext returns null.
     */
    final void unlink()
    {
        LinkedNode.this.previous.next = LinkedNode.this.next;
        LinkedNode.this.next.previous = LinkedNode.this.previous;

        LinkedNode.this.previous = null;
        LinkedNode.this.next = null;
        list = null;
    }

}
