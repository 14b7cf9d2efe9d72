/*
 * Decodes a bitmap that is coded row by row as positions where the colour changes, each row coded
 * relative to the changes of the row above. Bits are buffered from the stream, can be peeked by
 * length and are matched against code tables. A mode code then chooses pass, horizontal run-length
 * or vertical offset coding to produce the next change position. Each finished row fills its pixel
 * runs, and its change list becomes the reference line for the next row. One instance is shared
 * through SegmentReader, so decode() resets all of its state first.
 */
package app.codec.prefix;

import app.arrays.SystemException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;

final class MmrDecoder {
    /**
     * Both arrays hold the change positions of a row in ascending order, closed by entries equal
     * to width; pixels from an even entry up to the following odd entry are set.
     */
    private int[] codingLine;
    private int[] refLine;
    private int codingIndex;
    private int changingPos;
    private int row;
    private int refIndex;
    private long bitBuffer;
    private int bitCount;
    private int bytesRead = 0;
    private AsyncStream stream;
    private Bitmap2 bitmap;
    private int width;

    /**
     * The value -1 means there is no byte limit; otherwise no more than this many bytes are taken
     * from the stream.
     */
    private int maxBytes = -1;

    MmrDecoder(AsyncStream stream) {
        this.stream = stream;
    }

    /**
     * This call only peeks the top bitCount buffered bits; readTableCode consumes them by lowering
     * this.bitCount once a code matches.
     */
    private long readBits(int bitCount) {
        do {
            if (this.bitCount >= bitCount) {
                long mask = (1 << bitCount) - 1;
                return mask & (bitBuffer >> (this.bitCount - bitCount));
            }
            if (this.bitCount + 8 > 32) {
                throw new SystemException("Buffer overflow");
            }
            // Once the byte limit is reached with too few bits buffered, the loop exits and
            // returns 0xFFFFFFFF, which readTableCode treats as no match.
            if (maxBytes != -1 && maxBytes <= bytesRead) break;

            this.bitBuffer = (0xFFFFFFFFL & (this.bitBuffer << 8))
                    | readByte();
            this.bitCount += 8;
        } while (true);
        return 0xFFFFFFFFL;
    }

    /**
     * The table is indexed by the code left-aligned to maxLength bits, minus mask; each entry
     * holds a code length and a value, and a hit needs the stored length to equal the length
     * tried.
     */
    private int readTableCode(short[][] table, int maxLength, int first, int bitLength, long mask) {
        long currCode;
        int currentCodeKey;
        long minusMask = (1 << bitLength) - 1;

        long codeMask;
        short currentTableCode;

        for (int currLength = first; currLength <= maxLength; currLength++) {
            currCode = readBits(currLength);

            if ((currCode & 0xFFFFFFFFL) == 0xFFFFFFFFL) return -1;

            // Example: in MODE with maxLength 7, a 1-bit peek of 1 becomes 1000000, so table[64]
            // matches if its length is 1.
            currCode = (0xFFFFFFFFL & (currCode << (maxLength - currLength & 0x1f)))
                    & 0xFFFFFFFFL;

            if (currCode < mask) return -1;

            currCode = (currCode - mask) & 0xFFFFFFFFL;

            codeMask = ~minusMask & 0xFFFFFFFFL;

            // Codes whose key would not fit in bitLength bits are rejected before the table is
            // indexed.
            if ((currCode & codeMask) != 0) return -1;

            currentCodeKey = (int) (currCode);
            currentTableCode = table[currentCodeKey][0];
            if (currentTableCode == currLength) {
                if (bitCount < currentTableCode) {
                    throw new SystemException("Buffer underflow");
                }
                bitCount -= currentTableCode;
                return table[currentCodeKey][1];
            }
        }
        return -1;
    }

    // Decodes a bitmap of the given size; each row is coded against the changes of the row above
    static Bitmap2 decode(SegmentReader segmentReader, int width, int height, int maxLength) {
        MmrDecoder decoder = segmentReader.getMmr();
        decoder.width = width;
        decoder.bitmap = new Bitmap2(width, height);
        decoder.bitmap.clear();
        decoder.bitBuffer = 0;
        decoder.bitCount = 0;
        decoder.bytesRead = 0;
        decoder.maxBytes = maxLength;

        // The two extra slots leave room for the width terminators that close each change list.
        decoder.refLine = new int[width + 2];
        decoder.codingLine = new int[width + 2];
        // Starting with only width entries makes the first reference line a row with no changes,
        // so the first row is coded against an empty row.
        decoder.codingLine[0] = width;
        decoder.codingLine[1] = width;
        decoder.codingLine[width] = width;
        decoder.codingLine[width + 1] = width;
        decoder.changingPos = 0;
        for (decoder.row = 0; decoder.row < height; ++decoder.row) {
            int i = 0;
            // Copies the previous row's changes up to its first terminator, then adds two width
            // entries so that lookups at refIndex + 1 stay within the data.
            do {
                decoder.refLine[i] = decoder.codingLine[i];
                i++;
            } while (decoder.codingLine[i] < width);
            decoder.refLine[i++] = width;
            decoder.refLine[i] = width;

            decoder.changingPos = 0;
            decoder.refIndex = 0;
            decoder.codingIndex = 0;
        codeLoop:
            do {
                boolean isNotBreak;
                int code1, code2, code3;
                // 0 is pass, 1 is horizontal, 2 is vertical with no offset, and 3 to 8 are
                // vertical offsets of 1 to 3 to the right or left; -1 means no code matched.
                code1 = decoder.readTableCode(CodeTables.MODE, 7, 1, 7, 0);
                switch (code1) {

                    case 0:
                        if (decoder.refLine[decoder.refIndex] < width) {
                            // Pass mode moves past a pair of reference changes without recording
                            // any change on the coding line.
                            decoder.changingPos = decoder.refLine[decoder.refIndex + 1];
                            decoder.refIndex += 2;
                        }
                        break;

                    case 1:
                        // The parity of codingIndex gives the colour at the current position, and
                        // it selects which table set each of the two runs uses.
                        isNotBreak = decoder.codingIndex % 2 == 1;
                        code2 = decoder.readRunLength(!isNotBreak);
                        code3 = decoder.readRunLength(isNotBreak);
                        // Two zero runs add nothing, so the coding line is left unchanged in that
                        // case.
                        if (code2 > 0 || code3 > 0) {
                            decoder.changingPos += code2;
                            decoder.codingLine[decoder.codingIndex++] = decoder.changingPos;
                            decoder.changingPos += code3;
                            decoder.codingLine[decoder.codingIndex++] = decoder.changingPos;
                            decoder.advanceReference();
                        }
                        break;

                    case 2:
                        decoder.changingPos = decoder.refLine[decoder.refIndex];
                        decoder.codingLine[decoder.codingIndex++] = decoder.changingPos;
                        if (decoder.refLine[decoder.refIndex] < width) {
                            ++decoder.refIndex;
                        }
                        break;

                    case 3:
                        decoder.codeVerticalRight(1);
                        break;

                    case 4:
                        decoder.codeVerticalLeft(1);
                        break;

                    case 5:
                        decoder.codeVerticalRight(2);
                        break;

                    case 6:
                        decoder.codeVerticalLeft(2);
                        break;

                    case 7:
                        decoder.codeVerticalRight(3);
                        break;

                    case 8:
                        decoder.codeVerticalLeft(3);
                        break;

                }


                // A row ends once the position reaches the right edge or a mode code fails to
                // decode.
                if (decoder.changingPos >= width || code1 == -1) break codeLoop;
            } while (true);

            // Closes the row so that the fill loop below stops at the first entry equal to width.
            decoder.codingLine[decoder.codingIndex] = decoder.width;
            for (decoder.codingIndex = 0; decoder.codingLine[decoder.codingIndex] < decoder.width; decoder.codingIndex += 2) {
                for (i = decoder.codingLine[decoder.codingIndex]; i < decoder.codingLine[decoder.codingIndex + 1]; ++i)
                    decoder.bitmap.setPixel(i, decoder.row, true);
            }
        }

        // With a byte limit, the remaining bytes are read so that the stream ends up exactly at
        // the end of the coded data.
        if (maxLength > 0) {
            while (decoder.bytesRead < maxLength) {
                decoder.readByte();
            }
        } else {
            // Without a limit, this buffers up to 24 more bits from the stream; none of them are
            // consumed.
            decoder.readBits(24);
        }
        decodeCount++;
        return decoder.bitmap;
    }


    private static int decodeCount = 1;

    private void codeVerticalRight(int offset) {
        // The new change lies offset pixels to the right of the reference change at refIndex.
        changingPos = refLine[refIndex] + offset;
        codingLine[codingIndex++] = changingPos;
        if (refLine[refIndex] < width) {
            ++refIndex;
            advanceReference();
        }

    }

    private void codeVerticalLeft(int offset) {
        changingPos = refLine[refIndex] - offset;
        codingLine[codingIndex++] = changingPos;
        // Stepping back one entry, or forward from 0, lets advanceReference search again for the
        // first reference change beyond the new position.
        refIndex += refIndex > 0 ? -1 : 1;
        advanceReference();
    }

    private void advanceReference() {
        // Steps of 2 keep the same colour parity, stopping at the first reference change right of
        // changingPos or at the width terminator.
        while (refLine[refIndex] <= changingPos && refLine[refIndex] < width) {
            refIndex += 2;
        }
    }

    private long readByte() {
        // Returning -1 once the limit is reached makes the limit and the end of the stream fail
        // the same way.
        int result = (maxBytes == -1 || (maxBytes > bytesRead)) ?
                stream.readByte() : -1;
        if (result != -1) {
            bytesRead++;
        } else {
            throw new SystemException("End of stream");
        }
        return result & 0xFF;
    }

    /**
     * A value of true reads from the BLACK tables; false reads from the WHITE tables and then the
     * extended makeup table.
     */
    private int readRunLength(boolean isWhiteRun) {
        int run = 0;
        int code;
        do {
            if (isWhiteRun) {
                code = readTableCode(CodeTables.BLACK_TERM, 9, 1, 9, 0L);
                if (code == -1) {
                    code = readTableCode(CodeTables.BLACK_MAKEUP, 12, 11, 5, 0L);
                }
            } else {
                code = readTableCode(CodeTables.WHITE_TERM, 6, 2, 6, 0L);
                if (code == -1) {
                    code = readTableCode(CodeTables.WHITE_MAKEUP, 12, 7, 8, 64L);
                }
                if (code == -1) {
                    code = readTableCode(CodeTables.EXTENDED_MAKEUP, 13, 10, 7, 0L);
                }
            }
            run += code;
        } while (code >= 64);
        return run;
    }
}
