/*
 * One prefix code: the number of symbols, the code length of each symbol and its bit code, stored
 * bit-reversed because the bit writer sends the lowest bit first. A length of 0 marks a symbol
 * that does not occur. collectSymbols turns the lengths into the run-length tokens in which a
 * code is sent.
 */
package app.codec.huffman;

public class DictLookup {
    private int size;
    private byte[] lengths;
    private short[] codes;

    public DictLookup() {
    }

    final int size() {
        return size;
    }

    final void setSize(int size) {
        this.size = size;
    }

    final byte[] getLengths() {
        return lengths;
    }

    final void setLengths(byte[] lengths) {
        this.lengths = lengths;
    }

    final short[] getCodes() {
        return codes;
    }

    final void setCodes(short[] codes) {
        this.codes = codes;
    }

    /**
     * Writes the code lengths as tokens into tokens and returns how many were written, at most
     * maxTokens. A run of zeros becomes 17 (3 to 10) or 18 (11 to 138) tokens, and a repeated
     * nonzero length is sent once and then as 16 tokens (3 to 6 repeats); shorter runs are sent
     * length by length. The previous nonzero length starts at 8, as the decoder assumes.
     */
    final int collectSymbols(SymbolEntry[] tokens, int maxTokens) {
        int count = 0;
        int previous = 8;
        int i = 0;
        while (i < size) {
            int value = lengths[i] & 0xff;
            int k = i + 1;
            while (k < size && (lengths[k] & 0xff) == value) {
                ++k;
            }
            int runs = k - i;
            if (value == 0) {
                count = codeRepeatedZeros(runs, tokens, count, maxTokens);
            } else {
                count = codeRepeatedValues(runs, tokens, count, maxTokens, value, previous);
                previous = value;
            }
            i += runs;
        }
        return count;
    }

    private static int put(SymbolEntry[] tokens, int count, int maxTokens, int symbol, int extra) {
        if (count >= maxTokens) {
            throw new IllegalStateException("More code-length tokens than " + maxTokens);
        }
        if (tokens[count] == null) {
            tokens[count] = new SymbolEntry();
        }
        tokens[count].set(symbol, extra);
        return count + 1;
    }

    private static int codeRepeatedValues(int repetitions, SymbolEntry[] tokens, int count, int maxTokens, int value,
                                          int previous) {
        if (value != previous) {
            count = put(tokens, count, maxTokens, value, 0);
            --repetitions;
        }
        while (repetitions >= 1) {
            if (repetitions < 3) {
                for (int i = 0; i < repetitions; ++i) {
                    count = put(tokens, count, maxTokens, value, 0);
                }
                break;
            } else if (repetitions < 7) {
                count = put(tokens, count, maxTokens, 16, repetitions - 3);
                break;
            } else {
                count = put(tokens, count, maxTokens, 16, 3);
                repetitions -= 6;
            }
        }
        return count;
    }

    private static int codeRepeatedZeros(int repetitions, SymbolEntry[] tokens, int count, int maxTokens) {
        while (repetitions >= 1) {
            if (repetitions < 3) {
                for (int i = 0; i < repetitions; ++i) {
                    count = put(tokens, count, maxTokens, 0, 0);
                }
                break;
            } else if (repetitions < 11) {
                count = put(tokens, count, maxTokens, 17, repetitions - 3);
                break;
            } else if (repetitions < 139) {
                count = put(tokens, count, maxTokens, 18, repetitions - 11);
                break;
            } else {
                count = put(tokens, count, maxTokens, 18, 127);
                repetitions -= 138;
            }
        }
        return count;
    }
}
