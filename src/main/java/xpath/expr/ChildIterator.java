/*
 * Walks up from the context node with moveToParent and copies every node it reaches into a
 * buffer. It then hands those nodes back from the last one to the first by moving the inherited
 * position cursor. The buffer is filled lazily on the first call to getCount or moveNext. A clone
 * shares the same buffer list but keeps its own copy of index, so the clone and the original
 * advance independently over the same nodes.
 */
package xpath.expr;

import app.collections.GrowableList;

/**
 * Collects the nodes reached by walking from the context node and returns them
 * starting with the last one collected.
 */
final class ChildIterator extends AxisIterator{

    /// Contains the context node.
    private NodeCursor source;
    /// Contains the collected nodes.
    private GrowableList buffer;
    /// Determines last position.
    private int index;

    /**
     * Initializes a new instance of this class.
     *
     * @param other                     Iterator to copy.
     */
    private ChildIterator(ChildIterator other){
        super(other, true /* localCopy */);

        this.source = other.source;

        // The list is shared rather than copied, so a clone made before the first fill has no
        // buffer and fills its own later.
        if(other.buffer != null){
            this.buffer = other.buffer;
        }

        this.index = other.index;
    }

    /**
     * Initializes a new instance of this class.
     *
     * @param parent                    Parent container.
     */
    public ChildIterator(BaseIterator parent){
        super(parent);

        // A copy is taken so that later moves of the parent's cursor do not shift the starting
        // point of the walk.
        this.source = parent.getCurrent().copy();
    }

    /// Walks from the context node and stores a copy of every node reached.
    private void fillBuffer(){
        buffer = new GrowableList();

        NodeCursor current = source.copy();

        // The move happens before each add, so the context node itself is never collected. The
        // walk stops at a node of type 0 or when no following node exists.
        while(current.getNodeType() != 0 && current.moveToParent()) {
            // A copy is stored because current keeps moving on each pass of the loop.
            buffer.add(current.copy());
        }

        // Starting at the size makes moveNext hand out the last collected node first.
        index = buffer.size();
    }
    /**
     * Determines whether the iterator will be returning nodes in the forward direction through the document.
     *
     * @return                          <code>true</code> if the iterator will be returning nodes in the forward direction through the document;
     *                                  <code>false</code> if the iterator will be returning nodes in the reverse direction through the document.
     */
    @Override
    public final boolean isForward(){
        return true;
    }

    /**
     * Gets a value which indicate the number of elements which iterator contains.
     *
     */
    @Override
    public final int getCount() {
        if(buffer == null){
            fillBuffer();
        }

        return buffer.size();
    }

    /**
     * Clones the current instance.
     *
     * @return                          The new clone of the current instance.
     */
    @Override
    public final NodeIterator cloneIterator(){
        return new ChildIterator(this);
    }

    /**
     * Moves pointer to the next element if any.
     *
     * @return                          <code>true</code> if the iterator has not reached the last position;
     *                                  otherwise, <code>false</code>.
     */
    @Override
    public final boolean moveNext() {
        if(buffer == null){
            fillBuffer();
        }

        // Index 0 means every buffered node has been returned. For example, with 3 buffered nodes
        // the calls yield buffer entries 2, 1 and 0, and the fourth call returns false.
        if(index == 0){
            return false;
        }

        // The pre-decrement turns the count left into the index of the next entry to return.
        position.moveTo((NodeCursor)buffer.get(--index));

        return true;
    }
}
