/*
 * The lossless JPEG decoder of the raw loaders. readRow reads the markers up to the start of scan
 * into a DecoderState (scan type, bits, rows, row width, colours, predictor, restart interval and
 * Huffman tables); readTile decodes one row into the state's two-row buffer and returns where that
 * row starts. Huffman tables are kept as their 16 code-length counts followed by the symbols.
 */
package app.format.records;

import app.imaging.stream.StreamDecoder;
import app.render.text.TextStyle;
import app.tile.decode.TileMath;
import gif.encode.state.EncoderContext;

final class TileDecoder {

    private TileDecoder() {
    }

    /**
     * Reads the frame, Huffman, restart and scan markers. Returns 0 when the data is no lossless
     * JPEG or its header is unusable, 1 otherwise; with infoOnly nonzero the tables are skipped.
     */
    static int readRow(TileSlice[] slice, EncoderContext[] image, DecoderState[] stateHolder, int infoOnly) {
        DecoderState state = new DecoderState();
        stateHolder[0] = state;
        // The largest int as the restart interval means that, with no restart marker, readTile
        // resets its predictions only at row 0.
        state.setMcuCount(Integer.MAX_VALUE);
        StreamDecoder in = slice[0].getInput().getOwner();
        // The first byte is skipped unchecked; only the second must be 0xD8, the start-of-image
        // marker's low byte.
        in.readByte();
        if (in.readByte() != 0xd8) {
            return 0;
        }
        int tag;
        do {
            tag = in.readByte() << 8 | in.readByte();
            // A segment length counts its own two bytes, so len is the body size; the whole body
            // is read into data before the tag is looked at.
            int len = (in.readByte() << 8 | in.readByte()) - 2;
            if (tag <= 0xff00 || len < 0) {
                return 0;
            }
            int[] data = new int[len];
            for (int i = 0; i < len; i++) {
                data[i] = in.readByte() & 0xff;
            }
            switch (tag) {
                case 0xffc3:
                case 0xffc1:
                case 0xffc0:
                    // Tag low bytes 0xC0, 0xC1 and 0xC3 become the scan type. Per the JPEG frame
                    // layout, the setters here receive the sample bits, the row count, the row
                    // width and the colour count; readTile reads the width back through
                    // getHuffmanIndex and the colours through getPrecision.
                    state.setScanCount(tag & 0xff);
                    state.setBitCount(data[0]);
                    state.setNumComponents(data[1] << 8 | data[2]);
                    state.setHuffmanIndex(data[3] << 8 | data[4]);
                    state.setPrecision(data[5]);
                    break;
                case 0xffc4:
                    if (infoOnly != 0) {
                        break;
                    }
                    for (int p = 0; p < len; ) {
                        int c = data[p++];
                        // The mask -20 leaves only bits 0, 1 and 4 free, so table ids 0 to 3 and
                        // 16 to 19 pass; any other id ends this segment.
                        if ((c & -20) != 0) {
                            break;
                        }
                        int total = 0;
                        for (int i = 0; i < 16 && p + i < len; i++) {
                            total += data[p + i];
                        }
                        int[] table = new int[16 + total];
                        // The p < len guard stops at a truncated segment and leaves the missing
                        // symbols zero.
                        for (int i = 0; i < table.length && p < len; i++) {
                            table[i] = data[p++];
                        }
                        state.getAcTables()[c] = table;
                    }
                    break;
                case 0xffda:
                    // After the count byte and two bytes per component come the predictor
                    // selection and, two bytes on, the point transform. With one component that is
                    // data[3] and the low nibble of data[5], which lowers the bit count.
                    state.setFrameWidth(data[1 + data[0] * 2]);
                    state.setBitCount(state.getBitCount() - (data[3 + data[0] * 2] & 15));
                    break;
                case 0xffdd:
                    state.setMcuCount(data[0] << 8 | data[1]);
                    break;
                default:
                    break;
            }
        } while (tag != 0xffda);
        int bits = state.getBitCount();
        // Bits must lie in 1 to 16, colours in 1 to 6, and rows and width must be nonzero.
        if (bits > 16 || state.getPrecision() > 6 || bits == 0 || state.getNumComponents() == 0
                || state.getHuffmanIndex() == 0 || state.getPrecision() == 0) {
            return 0;
        }
        if (infoOnly != 0) {
            return 1;
        }
        int[][] tables = state.getAcTables();
        if (tables[0] == null) {
            return 0;
        }
        // Each missing table takes the one below it. With only tables 0 and 16 given, 1 to 15
        // share table 0 and 17 to 19 share table 16.
        for (int c = 0; c < 19; c++) {
            if (tables[c + 1] == null) {
                tables[c + 1] = tables[c];
            }
        }
        // The buffer holds two rows of width times colours samples, one for the current row and
        // one for the previous row.
        state.setComponentIds(new int[state.getHuffmanIndex() * state.getPrecision() * 2]);
        return 1;
    }

    /**
     * Decodes row jrow into the state's row buffer, predicting each sample from its neighbours by
     * the scan's predictor, and returns the index where the row starts.
     */
    static int readTile(int jrow, DecoderState[] stateHolder, TileSlice[] slice, EncoderContext[] image,
                        TileMatrix[] matrix) {
        DecoderState state = stateHolder[0];
        int wide = state.getHuffmanIndex();
        int colors = state.getPrecision();
        int bits = state.getBitCount();
        int[] rows = state.getComponentIds();
        int[] prediction = state.getDcValues();
        matrix[0].setStuffed(true);
        // The product is taken as a long so that it cannot overflow. With an interval of 4000 and
        // a width of 2000, the reset falls on every even row.
        if ((long) jrow * wide % state.getMcuCount() == 0) {
            for (int c = 0; c < 6; c++) {
                // Each colour restarts from half the range: 2048 for 12 bits.
                prediction[c] = 1 << (bits - 1);
            }
            if (jrow > 0) {
                // step back over the marker bytes and find the restart marker
                StreamDecoder in = slice[0].getInput().getOwner();
                in.readAt(-2, 1);
                int mark = 0;
                int c;
                do {
                    c = in.readByte();
                    mark = (mark << 8) + c;
                } while (c >= 0 && (mark >> 4 & 0xfff) != 0xffd);
            }
            TileMath.decodeSymbol(-1, slice, image, matrix);
        }
        // Even rows use the first half of the buffer and odd rows the second. With width 100 and
        // two colours, row 3 writes from 200 and reads the row above from 0.
        int current = wide * colors * (jrow & 1);
        int previous = wide * colors * ((jrow + 1) & 1);
        int predictor = state.getFrameWidth();
        for (int col = 0; col < wide; col++) {
            for (int c = 0; c < colors; c++) {
                int diff = readDifference(state.getAcTables()[c], slice, image, matrix);
                int pred;
                int at = current + col * colors + c;
                int above = previous + col * colors + c;
                // Away from column 0 the left sample is the base prediction. Column 0 instead
                // chains through prediction[c], so it follows the first column of the row above,
                // or the reset value after a restart.
                if (col > 0) {
                    pred = rows[at - colors];
                } else {
                    prediction[c] += diff;
                    pred = prediction[c] - diff;
                }
                // The first row and the first column keep that prediction. Predictors 2 to 7 also
                // use the sample above and the one above-left; any other selection predicts zero.
                if (jrow > 0 && col > 0) {
                    switch (predictor) {
                        case 1:
                            break;
                        case 2:
                            pred = rows[above];
                            break;
                        case 3:
                            pred = rows[above - colors];
                            break;
                        case 4:
                            pred = pred + rows[above] - rows[above - colors];
                            break;
                        case 5:
                            pred = pred + ((rows[above] - rows[above - colors]) >> 1);
                            break;
                        case 6:
                            pred = rows[above] + ((pred - rows[above - colors]) >> 1);
                            break;
                        case 7:
                            pred = (pred + rows[above]) >> 1;
                            break;
                        default:
                            pred = 0;
                            break;
                    }
                }
                rows[at] = pred + diff;
                // The arithmetic shift also catches negative results. For 12 bits, 4096 shifts to
                // 1 and is rejected.
                if (rows[at] >> bits != 0) {
                    throw new TextStyle("Lossless JPEG data error");
                }
            }
        }
        return current;
    }

    /**
     * Reads one Huffman-coded length and the difference bits that follow it.
     */
    private static int readDifference(int[] table, TileSlice[] slice, EncoderContext[] image, TileMatrix[] matrix) {
        int code = 0;
        int first = 0;
        int index = 16;
        int len = 0;
        // Canonical decoding: code gains one bit per length, first is the lowest code of that
        // length, and index moves past the earlier lengths' symbols. With counts 0 and 1 for
        // lengths 1 and 2, code 00 gives table[16]; length-3 codes 010 to 110 give table[17] to
        // table[21].
        for (int length = 1; length <= 16; length++) {
            code |= TileMath.decodeSymbol(1, slice, image, matrix);
            int count = table[length - 1];
            if (code - first < count) {
                len = table[index + code - first];
                break;
            }
            index += count;
            first = (first + count) << 1;
            code <<= 1;
            if (length == 16) {
                throw new TextStyle("Lossless JPEG data error");
            }
        }
        // A length of 16 stands for -32768 and has no difference bits.
        if (len == 16) {
            return -32768;
        }
        if (len == 0) {
            return 0;
        }
        int diff = TileMath.decodeSymbol(len, slice, image, matrix);
        // A clear top bit marks a negative value. For len 3, bits 010 give 2 - 7 = -5, while 110
        // stays 6.
        if ((diff & (1 << (len - 1))) == 0) {
            diff -= (1 << len) - 1;
        }
        return diff;
    }
}
