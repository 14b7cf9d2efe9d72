/*
 * Mutable holder for a flag, a byte array and an offset size that starts at 4. setData keeps the
 * given array itself, so later changes to it show through getData.
 */
package font.table;

final class TableOptions {

    private boolean flag;
    private byte[] data;
    private int offsetSize = 4;

    public final boolean isFlag() {
        return this.flag;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final int getOffsetSize() {
        return this.offsetSize;
    }

    public final void setData(byte[] value) {
        this.data = value;
    }

    public final void setOffsetSize(int value) {
        this.offsetSize = value;
    }

    public final void setFlag(boolean value) {
        this.flag = value;
    }
}
