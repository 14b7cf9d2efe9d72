/*
 * One token of a run-length coded list of code lengths: a symbol of the code-length alphabet (0
 * to 15 a length itself, 16 a repeat of the previous length, 17 and 18 runs of zeros) and the
 * value of its extra bits, the repeat count less that symbol's minimum.
 */
package app.codec.huffman;

public class SymbolEntry {
    private byte symbol;
    private byte extra;

    public SymbolEntry() {
    }

    final byte getSymbol() {
        return symbol;
    }

    final byte getExtra() {
        return extra;
    }

    final void set(int symbol, int extra) {
        this.symbol = (byte) symbol;
        this.extra = (byte) extra;
    }
}
