/*
 * Base node iterator that keeps its own copy of a cursor. When built from a source that has not
 * started yet, it can return the start node itself as its first item before deferring to the
 * parent's iteration. Subclasses supply the movement. next() returns the held cursor itself, not a
 * copy.
 */
package xml.schema.model;

abstract class LookaheadIterator extends NodeIterator
{
    private XmlCursor pending;
    private boolean selfPending;

    /**
     * Copy constructor. It copies the cursor when one is present and keeps the pending flag, so a
     * clone resumes at the same point.
     */
    protected LookaheadIterator(LookaheadIterator source, boolean isCopy)
    {
        super(source);
        XmlCursor sourceCursor = source.cursor;
        if(sourceCursor != null) {
            this.cursor = sourceCursor.copy();
        }
        selfPending = source.selfPending;
    }

    public LookaheadIterator(XmlCursor start, Context2 context)
    {
        super(context);
        this.cursor = start.copy();
    }

    public LookaheadIterator(NodeIterator source)
    {
        super(source.getContext());
        // A source at position 0 is advanced once and marked pending. If that leaves it
        // positioned, its current node is copied as the start; if the source is empty, the cursor
        // stays null.
        if(source.getPosition() == 0)
        {
            selfPending = true;
            source.hasNext();
        }
        if(source.getPosition() > 0)
        {
            this.cursor = source.next().copy();
        }
    }

    @Override
    public boolean hasNext()
    {
        // The first call after building from an unstarted source yields the start node by moving
        // the position to 1 without moving the cursor. A null cursor means the source had nothing,
        // so the call returns false.
        if(selfPending)
        {
            if(this.cursor == null)
            {
                return false;
            } else
            {
                selfPending = false;
                super.moveBy(1);
                return true;
            }
        } else
        {
            return super.hasNext();
        }
    }

    @Override
    public XmlCursor next()
    {
        // Before the first successful hasNext there is no current node, so null is returned.
        if(getPosition() == 0)
        {
            return null;
        }
        pending = this.cursor;
        return pending;
    }
}
