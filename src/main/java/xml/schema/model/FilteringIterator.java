/*
 * Iterator that walks forward from its start node. It prefers moveToNextSibling and falls back
 * to moveToParent when that fails. Once nothing is left it sets exhausted, so later calls return
 * false without touching the cursor. copy() builds a new iterator through the lookahead copy
 * constructor, which copies the cursor but resets exhausted to false.
 */
package xml.schema.model;

final class FilteringIterator extends LookaheadIterator
{
    private boolean exhausted;

    private FilteringIterator(FilteringIterator source)
    {
        super(source, true);
        exhausted = false;
    }

    public FilteringIterator(NodeIterator source)
    {
        super(source);
        exhausted = false;
    }

    @Override
    public final boolean advance()
    {
        if(exhausted)
        {
            return false;
        }
        boolean flag;
        // On the first call, node types 2 and 3 call moveToParent once and then join the shared
        // search below. Other types try moveToNextSibling, then alternate moveToParent and
        // moveToNextSibling until one succeeds or moveToParent fails.
        if(getPosition() == 0)
        {
            int i = cursor.getNodeType();
            if(i == 2 || i == 3)
            {
                cursor.moveToParent();
                flag = true;
            } else
            if(cursor.moveToNextSibling())
            {
                return true;
            } else
            {
                while(cursor.moveToParent()) 
                {
                    if(cursor.moveToNextSibling())
                    {
                        return true;
                    }
                }
                flag = false;
            }
        } else
        {
            flag = true;
        }
        // Later calls, and first calls for types 2 and 3, succeed at once if moveToFirstChild
        // succeeds. Otherwise moveToNextSibling is tried again after each successful moveToParent.
        if(flag)
        {
            if(cursor.moveToFirstChild())
            {
                return true;
            }
            do
            {
                if(cursor.moveToNextSibling())
                {
                    return true;
                }
            } while(cursor.moveToParent());
        }
        exhausted = true;
        return false;
    }

    @Override
    public final BlockCore copy()
    {
        return new FilteringIterator(this);
    }
}
