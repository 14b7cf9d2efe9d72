/*
 * Holds one GroupRecord child by reference plus an int index, each stored as given with no checks.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class IndexedLink extends LinkRecord {
    private GroupRecord child;
    private int index;

    public final void setChild(GroupRecord child) {
        this.child = child;
    }

    public final GroupRecord getChild() {
        return this.child;
    }

    public final void setIndex(int index) {
        this.index = index;
    }
}
