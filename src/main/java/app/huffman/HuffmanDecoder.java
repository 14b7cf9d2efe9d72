/*
 * Decodes prefix-coded symbols from a BitReader, using either a simple code of one or two symbols
 * or a canonical code built from per-symbol code lengths. readSimpleCodes or readNormalCodes must
 * run before readSymbol. readNormalCodes decodes the code lengths with a temporary decoder.
 * buildCodes then assigns canonical codes, and buildSortedTable and buildTable turn them into a
 * two-level lookup table with an 8-bit root. readSymbol looks up the root slot for the next 8 bits
 * and follows a negative bit count into a sub-table appended behind the root in the same array.
 */
package app.huffman;

import app.array2.Convert;
import app.array2.ObjectArray;
import app.constants.HuffmanConstants;
import app.lib.core.internal.failures.ValueFailure;
import app.jpeg.tile.BitReader;
import app.numeric.MathUtil;
import app.numeric.UnsignedInt;

import java.util.Comparator;

public class HuffmanDecoder {

    /**
     * Sorts codes in descending order of their left-aligned value. Both codes are halved first so
     * that their unsigned difference fits in an int and the cast keeps its sign. The dropped low
     * bit is always zero, because codes of at most 15 bits sit in the top of the word.
     */
    public static class SymbolComparator implements Comparator {
        @Override
        public int compare(Object first, Object second) {
            SymbolCode symbolA = (SymbolCode) first;
            SymbolCode symbolB = (SymbolCode) second;
            return (int) UnsignedInt.toLong(UnsignedInt.subtract(UnsignedInt.shiftRight(symbolB.getCode(), 1), UnsignedInt.shiftRight(symbolA.getCode(), 1)));
        }
    }

    /**
     * Nonzero when readSymbol should answer from simpleSymbols instead of table.
     */
    private int isSimple;
    /**
     * The root block occupies slots 0..255, and buildTable appends sub-tables after it; the field
     * is null until the first build.
     */
    private HuffmanTableEntry[] table;
    private int numSymbols;
    private final BitReader reader;
    private short[] simpleSymbols;

    public HuffmanDecoder(BitReader reader) {
        this.reader = reader;
        this.simpleSymbols = new short[2];
    }

    /**
     * Turns per-symbol code lengths into canonical codes and a table, or switches to simple mode
     * when exactly one length is nonzero. Lengths must be 0..15 with at least one nonzero, or
     * ValueFailure is thrown. Always returns 0.
     */
    private int buildCodes(int[] codeLengths, int numCodes) {
        // Counting stops at the second nonzero length, since only the case of exactly one matters.
        int nonZeroCount = 0;
        int lastSymbol = 0;
        int i = 0;
        while (i < numCodes) {
            if (codeLengths[i] > 0) {
                nonZeroCount++;
                if (nonZeroCount > 1) {
                    break;
                }
                lastSymbol = i;
            }
            i++;
        }
        // A lone symbol gets a zero-bit code, so readSymbol returns it without reading.
        if (nonZeroCount == 1) {
            this.numSymbols = 1;
            getSimpleSymbols()[0] = Convert.toInt16FromInt32(lastSymbol);
            this.isSimple = 1;
            return  0;
        }
        int maxCodeLength = 0;
        for (int symbol = 0; symbol < numCodes; symbol++) {
            maxCodeLength = MathUtil.max(maxCodeLength, codeLengths[symbol]);
        }
        // All-zero lengths also end here, because they give maxCodeLength 0.
        if (maxCodeLength == 0 || maxCodeLength > 15) {
            throw new ValueFailure("Error build canonical: incorrect MaxCodeLength");
        }
        short[] codes = new short[numCodes];
        this.numSymbols = 0;
        // Shorter lengths come first and ties go in symbol order; each code is one higher than the
        // last and is shifted left when the length grows. Lengths {2,1,3,3} for symbols 0..3 give
        // symbol 1 = 0, symbol 0 = 10, symbol 2 = 110 and symbol 3 = 111.
        int code = 0;
        for (int length = 1; length <= maxCodeLength; length++) {
            int symbol = 0;
            while (symbol < numCodes) {
                if (codeLengths[symbol] == length) {
                    codes[symbol] = (short) code;
                    this.numSymbols++;
                    code++;
                }
                symbol++;
            }
            code <<= 1;
        }
        if (this.numSymbols == 0) {
            throw new ValueFailure("Error build canonical: incorrect symbol count");
        }
        buildSortedTable(codes, codeLengths);
        this.isSimple = 0;
        return 0;
    }

    /**
     * Appends a block of 2^maxCodeLength slots to table and fills it from count entries of
     * symbolCodes, starting at offset. It returns the block's start index. A code no longer than
     * the block width fills every slot its prefix covers. Longer codes are grouped by their
     * leading maxCodeLength bits into a sub-table, built recursively, that the leading slot points
     * to.
     */
    private int buildTable(SymbolCode[] symbolCodes, int count, int maxCodeLength, int offset) {
        int tableOffset = (this.getTable() != null) ? this.getTable().length : 0;
        int newSize = tableOffset + (1 << maxCodeLength);
        if (this.getTable() == null) {
            this.table = new HuffmanTableEntry[newSize];
        } else if (this.getTable().length < newSize) {
            HuffmanTableEntry[][] tableRef = { this.table };
            ObjectArray.resizeArray(tableRef, newSize);
            this.table = tableRef[0];
        }

        // Fresh slots get 0 bits and value -1; a bit count of 0 is what marks a slot as free.
        for (int i = tableOffset; i < newSize; i++) {
            this.getTable()[i] = new HuffmanTableEntry();
            this.getTable()[i].setBits((short) 0);
            this.getTable()[i].setValue((short) -1);
        }

        for (int i = 0; i < count; i++) {
            int index = offset + i;
            byte bitLength = symbolCodes[index].getBitLength();
            UnsignedInt code = symbolCodes[index].getCode();
            short symbol = symbolCodes[index].getSymbol();
            int localBits = bitLength & 0xFF;
            if (localBits > maxCodeLength) {
                // Code longer than this level: group codes sharing the prefix into a sub-table
                byte currentLength = (byte) (localBits - (Convert.toByteUnsigned(maxCodeLength) & 0xFF));
                int shift = 32 - maxCodeLength;
                UnsignedInt mask = UnsignedInt.shiftRight(code, shift);
                symbolCodes[index].setBitLength(currentLength);
                symbolCodes[index].setCode(UnsignedInt.shiftLeft(code, maxCodeLength));

                // Later entries join the group while they still have bits past this level and
                // share mask. currentLength tracks the longest remainder, which sets the sub-table
                // width.
                int j = i + 1;
                while (j < count) {
                    int jIndex = offset + j;
                    byte jLength = (byte) ((symbolCodes[jIndex].getBitLength() & 0xFF) - maxCodeLength);

                    if ((jLength & 0xFF) <= 0) {
                        break;
                    }

                    // Overwrites the local code with entry j's code so that its prefix can be
                    // compared with mask.
                    symbolCodes[jIndex].getCode().copyTo(code);

                    if (UnsignedInt.notEquals(UnsignedInt.shiftRight(code, shift), mask)) {
                        break;
                    }

                    symbolCodes[jIndex].setBitLength(jLength);
                    symbolCodes[jIndex].setCode(UnsignedInt.shiftLeft(code, maxCodeLength));

                    currentLength = (byte) MathUtil.max(currentLength & 0xFF, jLength & 0xFF);
                    j++;
                }

                currentLength = (byte) MathUtil.min(currentLength & 0xFF, maxCodeLength);
                byte subLength = currentLength;
                UnsignedInt subMask = mask.copy();
                HuffmanTableEntry entry = this.getTable()[(int) UnsignedInt.toLong(UnsignedInt.add(UnsignedInt.of(tableOffset), subMask))];
                // A negative bit count marks the slot as a pointer, and its magnitude is the
                // number of bits readSymbol must peek for the sub-table.
                entry.setBits(Convert.toInt16FromInt32(-(subLength & 0xFF)));

                subLength = (byte) (currentLength & 0xFF);
                int newOffset = buildTable(symbolCodes, j - i, subLength, index);

                if (newOffset < 0) {
                    return newOffset;
                }

                // The slot is looked up again because the recursive call may have replaced
                // this.table with a resized array.
                HuffmanTableEntry tableEntry = this.getTable()[(int) UnsignedInt.toLong(UnsignedInt.add(UnsignedInt.of(tableOffset), subMask))];
                tableEntry.setValue(Convert.toInt16FromInt32(newOffset));
                i = j - 1;
            } else {
                // A short code covers every slot that begins with it. At width 8, code 10 gives
                // mask 128 and repeat 64, so slots 128..191 are filled.
                UnsignedInt mask = UnsignedInt.shiftRight(code, 32 - maxCodeLength);
                int repeat = 1 << (maxCodeLength - localBits);

                for (int l = 0; l < repeat; l++) {
                    // A nonzero bit count in the slot means two codes overlap, so the lengths do
                    // not form a prefix code.
                    if (this.getTable()[(int) UnsignedInt.toLong(UnsignedInt.add(UnsignedInt.of(tableOffset), mask))].getBits() != 0) {
                        throw new ValueFailure("Error table build: incorrect codes");
                    }
                    this.getTable()[(int) UnsignedInt.toLong(UnsignedInt.add(UnsignedInt.of(tableOffset), mask))].setBits((short) localBits);
                    this.getTable()[(int) UnsignedInt.toLong(UnsignedInt.add(UnsignedInt.of(tableOffset), mask))].setValue(Convert.toInt16FromInt32(symbol));
                    UnsignedInt.increment(mask);
                }
            }
        }

        return tableOffset;
    }

    /**
     * Builds SymbolCode entries from canonical codes and hands them to buildTable with an 8-bit
     * root. Codes longer than 8 bits come first, sorted so that codes sharing a root prefix sit
     * next to each other, as buildTable's grouping scan requires. Codes of 1..8 bits follow in
     * symbol order, and symbols of length 0 are left out.
     */
    public void buildSortedTable(short[] codeWords, int[] codeLengths) {
        int numCodes = codeWords.length;
        SymbolCode[] symbols = new SymbolCode[numCodes];
        for (int i = 0; i < codeWords.length; i++) {
            symbols[i] = new SymbolCode();
        }

        int count = 0;

        // Fill symbols with codewords longer than 8 bits
        for (short iterator = 0; iterator < codeWords.length; iterator++) {
            // The length is written into the next free slot before the test; if the symbol is
            // rejected, the next iteration overwrites it.
            symbols[count].setBitLength((byte) codeLengths[iterator]);

            if ((symbols[count].getBitLength() & 0xFF) > 8) {
                symbols[count].setCode(UnsignedInt.of(codeWords[iterator]));
                // Left-aligns the code, so a 10-bit code is shifted by 22 and its first bit lands
                // on bit 31.
                symbols[count].setCode(UnsignedInt.shiftLeft(symbols[count].getCode(), 32 - (symbols[count].getBitLength() & 0xFF)));
                symbols[count].setSymbol(iterator);
                count++;
            }
        }

        // Sort the symbols using the custom comparator
        SymbolComparator comparator = new SymbolComparator();
        ObjectArray.sort(ObjectArray.wrapVector(symbols),0, count, comparator);


        // Fill symbols with shorter codewords
        for (short iterator = 0; iterator < codeWords.length && count < numCodes; iterator++) {
            symbols[count].setBitLength((byte) codeLengths[iterator]);

            if ((symbols[count].getBitLength() & 0xFF) != 0 && (symbols[count].getBitLength() & 0xFF) <= 8) {
                symbols[count].setCode(UnsignedInt.of(codeWords[iterator]));

                symbols[count].setCode(UnsignedInt.shiftLeft(symbols[count].getCode(), 32 - (symbols[count].getBitLength() & 0xFF)));

                symbols[count].setSymbol(iterator);
                count++;
            }
        }

        // Build the lookup table with an 8-bit root level
        buildTable(symbols, count, 8, 0);
    }

    /**
     * Reads code lengths for alphabetSize symbols and builds this decoder's table from them. The
     * lengths are themselves prefix-coded over 19 symbols: 0..15 are literal lengths, 16 repeats
     * the previous nonzero length, and 17 and 18 write runs of zeros. Symbols that are never
     * reached keep length 0.
     */
    public int readNormalCodes(int alphabetSize) {
        HuffmanDecoder decoder = new HuffmanDecoder(reader);

        int[] codeLengthCodes = new int[19];

        // From 4 to 19 code-length lengths arrive, 3 bits each, in CODE_LENGTH_ORDER; positions
        // that are not sent stay 0.
        int numCodes = 4 + reader.readBits(4);

        if (numCodes > 19) {
            throw new ValueFailure("Error code normal: incorrect numcodes");
        }

        for (int i = 0; i < numCodes; i++) {
            codeLengthCodes[HuffmanConstants.CODE_LENGTH_ORDER[i]] = reader.readBits(3);
        }

        decoder.buildCodes(codeLengthCodes, 19);
        int[] huffmanCodeLengths = new int[alphabetSize];
        int maxSymbol;

        int maxCodeLength;

        if (reader.readBit()) {
            // When the flag is set, maxCodeLength here is only the bit width of a token count, 2
            // to 16 bits, and the count read is stored plus 2.
            maxCodeLength = 2 + 2 * reader.readBits(3);
            maxSymbol = reader.readBits(maxCodeLength);
            maxSymbol += 2;
            if (maxSymbol > alphabetSize) {
                throw new ValueFailure("Error code normal: maxSymbol > alphabetSize");
            }
        } else {
            maxSymbol = alphabetSize;
        }

        int symbolIndex = 0; // Index into huffmanCodeLengths
        // From here on, maxCodeLength is the length that token 16 repeats; it starts at 8 and
        // follows each nonzero literal.
        maxCodeLength = 8;

        while (symbolIndex < alphabetSize) {
            // maxSymbol counts tokens, not symbols: a run uses one count however many lengths it
            // writes.
            maxSymbol--;
            if (maxSymbol == -1) {
                break;
            }

            int code = decoder.readSymbol();

            if (code >= 16) {
                int repeat;
                int repeatLength;
                // Token 16 writes 3..6 copies, 17 writes 3..10 zeros and 18 writes 11..138 zeros;
                // for example, token 18 with a 7-bit value of 20 writes 31 zeros.
                switch (code) {
                    case 16:
                        repeat = reader.readBits(2);
                        repeat += 3;
                        repeatLength = maxCodeLength;
                        break;
                    case 17:
                        repeat = reader.readBits(3);
                        repeat += 3;
                        repeatLength = 0;
                        break;
                    case 18:
                        repeat = reader.readBits(7);
                        repeat += 11;
                        repeatLength = 0;
                        break;
                    default:
                        repeat = 0;
                        repeatLength = 0;
                        break;
                }

                if ((symbolIndex + repeat) > alphabetSize) {
                    throw new ValueFailure("Error code normal: symbol+repeat> alphabetSize");
                }

                while (repeat-- > 0) {
                    huffmanCodeLengths[symbolIndex++] = repeatLength;
                }
            } else {
                huffmanCodeLengths[symbolIndex++] = code;
                if (code > 0) {
                    maxCodeLength = code;
                }
            }
        }

        // Builds the table for this decoder; the temporary decoder was needed only to read the
        // lengths.
        buildCodes(huffmanCodeLengths, alphabetSize);

        return 0;
    }

    public HuffmanTableEntry[] getTable() {
        return this.table;
    }

    /**
     * Simple mode reads 0 or 1 bits. Table mode peeks 8 bits but consumes only the bit count
     * stored in the matched slot, so unused bits stay for the next call. A slot that buildTable
     * left free yields -1 and consumes no bits.
     */
    public int readSymbol() {
        int code;
        int len;

        if (this.isSimple != 0) {
            if (this.numSymbols == 1) {
                return getSimpleSymbols()[0];
            } else {
                return getSimpleSymbols()[reader.readBits(1)];
            }
        } else {
            // The peeked byte is mapped through REVERSED_BYTES before it indexes the root block.
            long peek = reader.readBitsPeek(8, true) & 0xFFFFFFFFL;
            long and = HuffmanConstants.REVERSED_BYTES[(int) (peek & 0xFFFFFFFFL)] & 0xFF;
            code = this.getTable()[(int) (and & 0xFFFFFFFFL)].getValue();
            len = this.getTable()[(int) (and & 0xFFFFFFFFL)].getBits();

            // Negative length: the entry points to a second-level table
            if (len < 0) {
                // For a pointer slot, all 8 root bits are consumed before the sub-table bits are
                // peeked.
                reader.readBits(8);
                len = -len;
                int peekIndex = (int) (reader.readBitsPeek(len, true) & 0xFFFFFFFFL);
                // code holds the start of the sub-table. The next len bits, mapped through
                // REVERSED_BYTES and shifted right by 8 - len, pick the slot within it; for len 3
                // the index is 0..7.
                code += ((HuffmanConstants.REVERSED_BYTES[peekIndex] & 0xFF) >> 8 - len) & 0xFFFFFFFFL;
                int index = (int) (code & 0xFFFFFFFFL);
                code = this.getTable()[index].getValue();
                len = this.getTable()[index].getBits();
            }

            reader.readBits(len);
        }

        return code;
    }

    /**
     * Reads a 1-bit symbol count, then the first symbol in 8 bits, or in 1 bit when the flag is
     * clear, then an 8-bit second symbol if there are two.
     */
    public void readSimpleCodes() {
        this.numSymbols = reader.readBits(1) + 1;
        if (reader.readBit()) {
            getSimpleSymbols()[0] = (short) reader.readBits(8);
        } else {
            getSimpleSymbols()[0] = Convert.toInt16FromInt32(reader.readBits(1));
        }

        if (this.numSymbols == 2) {
            getSimpleSymbols()[1] = Convert.toInt16FromInt32(reader.readBits(8));
        }

        this.isSimple = 1;
    }

    public short[] getSimpleSymbols() {
        return this.simpleSymbols;
    }
}
