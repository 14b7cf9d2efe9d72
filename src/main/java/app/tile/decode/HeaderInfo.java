/*
 * Mutable holder for image header values: a short format code, an int depth, two int arrays and a
 * run of long sizes, counts, strides and lengths. Each is read and written through plain getters
 * and setters, with no validation or checks across fields.
 */
package app.tile.decode;

public class HeaderInfo {
    private short format;
    private long lengthY;
    private long lengthX;
    private long countA;
    private long countB;
    private long sizeA;
    private long sizeB;
    private long offset;
    private long sizeC;
    private long sizeD;
    private long pitch;
    private long strideY;
    private long strideX;
    private long sizeE;
    private long rowCount;
    private int depth;
    /**
     * Both arrays start as zero-filled defaults of lengths 4 and 3; setChannels replaces the
     * reference, so an array of any length can follow.
     */
    private int[] extra = new int[4];
    private int[] channels = new int[3];

    public void setRowCount(long rowCount) {
        this.rowCount = rowCount;
    }

    /**
     * The caller's array is stored by reference, so later changes to it show through this object.
     */
    public void setChannels(int[] channels) {
        this.channels = channels;
    }

    public void setSizeD(long sizeD) {
        this.sizeD = sizeD;
    }

    public short getFormat() {
        return format;
    }

    public long getLengthY() {
        return lengthY;
    }

    public void setDepth(int d) {
        depth = d;
    }

    public void setLengthX(long lengthX) {
        this.lengthX = lengthX;
    }

    public long getCountA() {
        return countA;
    }

    /**
     * Format is a short, so a caller holding an int must narrow it first.
     */
    public void setFormat(short format) {
        this.format = format;
    }

    /**
     * Writes the offset field even though the parameter is named sizeC; the sizeC field is changed
     * only by setSizeC.
     */
    public void setOffset(long sizeC) {
        offset = sizeC;
    }

    public void setSizeA(long sizeA) {
        this.sizeA = sizeA;
    }

    public void setCountA(long countA) {
        this.countA = countA;
    }

    public long getSizeB() {
        return sizeB;
    }

    public void setPitch(long pitch) {
        this.pitch = pitch;
    }

    public void setStrideY(long strideY) {
        this.strideY = strideY;
    }

    public long getSizeA() {
        return sizeA;
    }

    public void setStrideX(long strideX) {
        this.strideX = strideX;
    }

    public long getPitch() {
        return pitch;
    }

    public void setSizeC(long sizeC) {
        this.sizeC = sizeC;
    }

    public long getSizeE() {
        return sizeE;
    }

    public long getOffset() {
        return offset;
    }

    public long getCountB() {
        return countB;
    }

    public long getLengthX() {
        return lengthX;
    }

    public void setCountB(long countB) {
        this.countB = countB;
    }

    public long getStrideY() {
        return strideY;
    }

    public void setLengthY(long lengthY) {
        this.lengthY = lengthY;
    }

    public void setSizeB(long sizeB) {
        this.sizeB = sizeB;
    }

    public int getDepth() {
        return depth;
    }

    public long getSizeC() {
        return sizeC;
    }

    public long getRowCount() {
        return rowCount;
    }
}
