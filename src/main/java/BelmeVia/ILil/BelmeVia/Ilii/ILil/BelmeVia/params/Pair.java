/*
 * Links a LinkNode as first and a Target2 as second, each held by reference and null until set.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class Pair extends LinkRecord {
    private LinkNode first;
    private Target2 second;

    public final void setFirst(LinkNode first) {
        this.first = first;
    }

    public final LinkNode getFirst() {
        return this.first;
    }

    public final void setSecond(Target2 second) {
        this.second = second;
    }

    public final Target2 getSecond() {
        return this.second;
    }
}
