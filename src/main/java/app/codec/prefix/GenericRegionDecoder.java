/*
 * The generic region decoding procedure (ITU-T T.88, 6.2): a bitmap coded with MMR, handed to
 * MmrDecoder, or with the arithmetic decoder and the contexts of the given template (0 to 3),
 * each context formed from the pixels already decoded around the current one and the adaptive
 * template pixels at (atX[i], atY[i]). With typical prediction (TPGDON) a row may be flagged as
 * a copy of the row above; with useSkip the pixels set in skip are left 0 without decoding. The
 * arithmetic contexts are the reader's tableA, which the caller sets up.
 */
package app.codec.prefix;

final class GenericRegionDecoder {

    /** The context of the typical prediction bit for each template. */
    private static final int[] LTP_CONTEXT = { 0x9B25, 0x0795, 0x00E5, 0x0195 };

    private GenericRegionDecoder() {
    }

    static Bitmap2 decode(SegmentReader reader, boolean mmr, int width, int height, int template,
                          boolean tpgdon, boolean useSkip, Bitmap2 skip, byte[] atX, byte[] atY, int mmrLength) {
        if (mmr) {
            return MmrDecoder.decode(reader, width, height, mmrLength);
        }
        CharStringTree decoder = reader.getCharTree();
        CharStringTree.RangeIterator contexts = reader.tableA;
        Bitmap2 bitmap = new Bitmap2(width, height);
        bitmap.clear();
        boolean typical = false;
        for (int y = 0; y < height; y++) {
            if (tpgdon) {
                typical ^= decoder.decodeBit(contexts, LTP_CONTEXT[template]) == 1;
                if (typical) {
                    if (y > 0) {
                        bitmap.copyRow(y, y - 1);
                    }
                    continue;
                }
            }
            for (int x = 0; x < width; x++) {
                if (useSkip && skip.getPixel(x, y) != 0) {
                    continue;
                }
                int context = context(bitmap, template, x, y, atX, atY);
                if (decoder.decodeBit(contexts, context) == 1) {
                    bitmap.setPixel(x, y, true);
                }
            }
        }
        return bitmap;
    }

    private static int context(Bitmap2 b, int template, int x, int y, byte[] atX, byte[] atY) {
        switch (template) {
            case 0:
                return b.getPixel(x - 1, y)
                        | b.getPixel(x - 2, y) << 1
                        | b.getPixel(x - 3, y) << 2
                        | b.getPixel(x - 4, y) << 3
                        | b.getPixel(x + atX[0], y + atY[0]) << 4
                        | b.getPixel(x + 2, y - 1) << 5
                        | b.getPixel(x + 1, y - 1) << 6
                        | b.getPixel(x, y - 1) << 7
                        | b.getPixel(x - 1, y - 1) << 8
                        | b.getPixel(x - 2, y - 1) << 9
                        | b.getPixel(x + atX[1], y + atY[1]) << 10
                        | b.getPixel(x + atX[2], y + atY[2]) << 11
                        | b.getPixel(x + 1, y - 2) << 12
                        | b.getPixel(x, y - 2) << 13
                        | b.getPixel(x - 1, y - 2) << 14
                        | b.getPixel(x + atX[3], y + atY[3]) << 15;
            case 1:
                return b.getPixel(x - 1, y)
                        | b.getPixel(x - 2, y) << 1
                        | b.getPixel(x - 3, y) << 2
                        | b.getPixel(x + atX[0], y + atY[0]) << 3
                        | b.getPixel(x + 2, y - 1) << 4
                        | b.getPixel(x + 1, y - 1) << 5
                        | b.getPixel(x, y - 1) << 6
                        | b.getPixel(x - 1, y - 1) << 7
                        | b.getPixel(x - 2, y - 1) << 8
                        | b.getPixel(x + 2, y - 2) << 9
                        | b.getPixel(x + 1, y - 2) << 10
                        | b.getPixel(x, y - 2) << 11
                        | b.getPixel(x - 1, y - 2) << 12;
            case 2:
                return b.getPixel(x - 1, y)
                        | b.getPixel(x - 2, y) << 1
                        | b.getPixel(x + atX[0], y + atY[0]) << 2
                        | b.getPixel(x + 1, y - 1) << 3
                        | b.getPixel(x, y - 1) << 4
                        | b.getPixel(x - 1, y - 1) << 5
                        | b.getPixel(x - 2, y - 1) << 6
                        | b.getPixel(x + 1, y - 2) << 7
                        | b.getPixel(x, y - 2) << 8
                        | b.getPixel(x - 1, y - 2) << 9;
            default:
                return b.getPixel(x - 1, y)
                        | b.getPixel(x - 2, y) << 1
                        | b.getPixel(x - 3, y) << 2
                        | b.getPixel(x - 4, y) << 3
                        | b.getPixel(x + atX[0], y + atY[0]) << 4
                        | b.getPixel(x + 1, y - 1) << 5
                        | b.getPixel(x, y - 1) << 6
                        | b.getPixel(x - 1, y - 1) << 7
                        | b.getPixel(x - 2, y - 1) << 8
                        | b.getPixel(x - 3, y - 1) << 9;
        }
    }
}
