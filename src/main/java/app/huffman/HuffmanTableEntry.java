/*
 * Holds one lookup-table slot for HuffmanDecoder: a short value and a short bit count.
 */
package app.huffman;

public class HuffmanTableEntry {
    private short value;
    private short bits;

    public short getBits() { return bits; }
    public short getValue() { return value; }

    public void setValue(short first) {
        this.value = first;
    }

    public void setBits(short second) {
        this.bits = second;
    }
}
