/*
 * Carries one symbol's code while the decoder builds its table: the symbol, its remaining bit
 * length and its code held left-aligned in an UnsignedInt. Both setCode and getCode go through
 * UnsignedInt.copy().
 */
package app.huffman;

import app.numeric.UnsignedInt;

public class SymbolCode {
    private byte bitLength;
    private short symbol;
    private UnsignedInt code = new UnsignedInt();

    public void setCode(UnsignedInt newCode) {
        code = newCode.copy();
    }

    public byte getBitLength() { return bitLength; }

    public void setBitLength(byte length) { this.bitLength = length; }

    public short getSymbol() { return symbol; }

    public void setSymbol(short code) { this.symbol = code; }

    public UnsignedInt getCode() { return code.copy(); }
}
