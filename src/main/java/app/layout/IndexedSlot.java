/*
 * Holds an integer index that starts at zero and a referenced element, with getters only.
 */
package app.layout;

public final class IndexedSlot extends ScopeHolder
{
    private int index = 0;
    public final int getIndex() {
        return index;
    }
   /// The referenced element.
    private AbstractElement target;

    public final AbstractElement getTarget()
    {
        return target;
    }
}
