/*
 * Decodes a CFF DICT byte string into a table that maps operator codes to operand lists. parse
 * walks the bytes once with the pos cursor and appends each decoded number to the pending operands
 * list. When an operator byte arrives, it stores that list under the operator and starts a new
 * one. pos is never reset, so a second parse call reads nothing and returns the same table.
 */
package app.codec.stream;

import app.collections.Hashtable2;
import app.collections2.ResizableList;
import app.encoding.TextBuilder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.NumberUtils;
import psd.error.ArgumentException;

final class CffDictReader
{
    private int pos;
    private final byte[] data;
    private final Hashtable2 dict;
    /**
     * Holds the numbers seen since the last operator; it is replaced, not cleared, after each
     * operator, so each stored list stays separate.
     */
    private ResizableList<Double> operands;
    
    private byte nextByte() {
        return this.data[this.pos++];
    }
    
    final Hashtable2 parse() {
        while (this.pos < this.data.length) {
            final byte[] array = new byte[5];
            array[0] = this.nextByte();
            if ((array[0] & 0xFF) >= 0 && (array[0] & 0xFF) <= 21) {
                // Operator: stores the collected operands; 12 is the escape for two-byte operators
                if ((array[0] & 0xFF) == 12) {
                    // Two-byte operators are keyed by their second byte plus 1200, so bytes 12 and
                    // 7 give 1207 and cannot clash with the one-byte codes 0 to 21.
                    this.dict.replaceEntry((this.nextByte() & 0xFF) + 1200, this.operands);
                }
                else {
                    this.dict.replaceEntry(array[0], this.operands);
                }
                this.operands = new ResizableList<Double>();
            }
            else if ((array[0] & 0xFF) == 30) {
                // Real number encoded as nibbles, terminated by 0xF
                final ResizableList<Double> operands = this.operands;
                final TextBuilder sb = new TextBuilder();
                boolean b = false;
                while (!b) {
                    final int n = this.nextByte() & 0xFF;
                    // Splits the byte into its high and low nibbles; the hex bytes E2 A2 5F yield
                    // '-', '2', '.', '2', '5' and then the terminator, which parses to -2.25.
                    final int[] array2 = { (n & 0xF0) >> 4, n & 0xF };
                    for (int i = 0; i < 2; ++i) {
                        if (array2[i] >= 0 && array2[i] <= 9) {
                            sb.append(NumberUtils.formatNumber(array2[i]));
                        }
                        else {
                            switch (array2[i]) {
                                case 10: {
                                    sb.append(".");
                                    break;
                                }
                                case 11: {
                                    sb.append("E");
                                    break;
                                }
                                case 12: {
                                    sb.append("E-");
                                    break;
                                }
                                case 13: {
                                    throw new ArgumentException("Reserved nibble value.");
                                }
                                case 14: {
                                    sb.append("-");
                                    break;
                                }
                                case 15: {
                                    b = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                operands.addItem(NumberUtils.parseNumberOrZero(sb.toString()));
            }
            else if ((array[0] & 0xFF) >= 32 && (array[0] & 0xFF) <= 246) {
                // Single-byte integers are the byte minus 139, so 32 gives -107, 139 gives 0 and
                // 246 gives 107.
                this.operands.addItem((double)((array[0] & 0xFF) - 139));
            }
            else {
                array[1] = this.nextByte();
                if ((array[0] & 0xFF) >= 247 && (array[0] & 0xFF) <= 250) {
                    // The two-byte positive form covers 108 to 1131: bytes 248 and 10 give 1*256 +
                    // 10 + 108 = 374.
                    this.operands.addItem((double)((array[0] & 0xFF) - 247) * 256.0 + (array[1] & 0xFF) + 108.0);
                }
                else if ((array[0] & 0xFF) >= 251 && (array[0] & 0xFF) <= 254) {
                    // The mirrored negative form covers -108 to -1131: bytes 252 and 10 give -256
                    // - 10 - 108 = -374.
                    this.operands.addItem((double)((array[0] & 0xFF) - 251) * -1.0 * 256.0 - (array[1] & 0xFF) - 108.0);
                }
                else {
                    array[2] = this.nextByte();
                    // Code 28 takes two more bytes, and the short cast below sign-extends them, so
                    // FF FF gives -1 rather than 65535.
                    if ((array[0] & 0xFF) == 28) {
                        // Signed 16-bit integer
                        this.operands.addItem((double)(short)((array[1] & 0xFF) << 8 | (array[2] & 0xFF)));
                    }
                    else {
                        array[3] = this.nextByte();
                        array[4] = this.nextByte();
                        // Every code not matched above, 29 included, has consumed four more bytes
                        // by this point, so an unknown code fails only after they are read.
                        if ((array[0] & 0xFF) != 29) {
                            throw new ArgumentException("DICT operand does not fall in either of acceptable values.");
                        }
                        // The big-endian 32-bit value stays a signed int, so FF FF FF FF gives -1.
                        this.operands.addItem((double)((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF)));
                    }
                }
            }
        }
        // Operands that come after the final operator are never stored.
        return this.dict;
    }
    
    CffDictReader(final byte[] data) {
        this.operands = new ResizableList<Double>();
        this.data = data;
        this.dict = new Hashtable2();
    }
}
