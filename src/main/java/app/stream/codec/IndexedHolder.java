/*
 * Holds an index and the ReadFilter that owns it; the index can be set but has no getter.
 */
package app.stream.codec;

public class IndexedHolder {


    private int index;
    private ReadFilter owner;

    public ReadFilter getOwner() {
        return owner;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOwner(ReadFilter owner) {
        this.owner = owner;
    }
}
