/*
 * Links one GroupRecord child with an int index. Both are stored as given, and the child stays
 * null until it is set.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class ChildSlot extends LinkRecord {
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

    public final int getIndex() {
        return this.index;
    }
}
