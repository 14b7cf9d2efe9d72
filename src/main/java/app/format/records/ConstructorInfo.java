/*
 * Describes the raw data a decoding pass reads: where it starts, which kind of layout it has, the
 * two lengths of its blocks and the value limit. Every field reads as 0 until its setter runs.
 */
package app.format.records;

public class ConstructorInfo {
    private long dataOffset;
    private int kind;
    private int firstLength;
    private int secondLength;
    private int limit;

    public long getDataOffset() {
        return dataOffset;
    }

    public void setDataOffset(long dataOffset) {
        this.dataOffset = dataOffset;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getFirstLength() {
        return firstLength;
    }

    public void setFirstLength(int firstLength) {
        this.firstLength = firstLength;
    }

    public int getSecondLength() {
        return secondLength;
    }

    public void setSecondLength(int secondLength) {
        this.secondLength = secondLength;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
