/*
 * Holds a link to one other record plus an int length; computeSize reports a size that depends on
 * the runtime kind of the linked record.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class ChainLink extends LinkRecord {
    private LinkRecord next;
    private int length;

    public final void setNext(LinkRecord next) {
        this.next = next;
    }

    public final LinkRecord getNext() {
        return this.next;
    }

    // Base size 4 plus the nested record's size; 20 when the nested record is of another kind.
    public int computeSize() {
        int size = 4;
        // With no link set, the result is just the base 4.
        if (this.next != null) {
            int nestedSize;
            LinkRecord nested = this.next;
            // Dispatch is by runtime type, and MemberInfo is tested first; for example, a nested
            // MemberInfo whose computeSize returns 12 gives 4 + 12 = 16.
            if (nested instanceof MemberInfo) {
                nestedSize = ((MemberInfo) nested).computeSize();
                return size + nestedSize;
            }

            if (nested instanceof BoxContainer) {
                nestedSize = ((BoxContainer) nested).computeSize();
                return size + nestedSize;
            }

            // Any other linked kind gets a flat 20, not the base plus anything.
            return 20;
        } else {
            return size;
        }
    }

    public final int getLength() {
        return this.length;
    }

    public final void setLength(int length) {
        this.length = length;
    }
}
