/*
 * Holds a packed int and two 16-bit coordinates stored as shorts. Setters truncate to a short and
 * getters mask to 0 to 65535, so setLow(-1) reads back as 65535, and 70000 reads back as 4464.
 */
package app.image.tree;

public class DictLookup {
    private int packed;
    private int low;
    private int high;

    public int getHigh() {
        return high & '\uffff';
    }

    public int getLow() {
        return low & '\uffff';
    }

    public void setLow(int low) {
        if (getLow() != low) {
            this.low = (short)low;
        }

    }

    public int getPacked() {
        return packed;
    }

    public void setHigh(int high) {
        if (getHigh() != high) {
            this.high = (short)high;
        }

    }

    public void setPacked(int packed) {
        if (this.packed != packed) {
            this.packed = packed;
        }

    }
}
