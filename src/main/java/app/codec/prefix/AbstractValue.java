/*
 * A generic refinement region segment (ITU-T T.88, 7.4.7): after the region information, a flags
 * byte (template, typical prediction) and, for template 0, the two adaptive template pixels; the
 * rest is the arithmetic coded refinement of a reference bitmap, which is the region of the one
 * segment referred to or, without one, the part of the page the region covers. decodeRefinement
 * is the refinement decoding procedure (6.3), also used by symbol dictionaries and text regions;
 * it decodes with the reader's tableB contexts, which the caller sets up.
 */
package app.codec.prefix;

/**
 * Decodes a refinement region by parsing its flags first and then refining a reference bitmap
 * pixel by pixel. parseSegmentData stores the template, the typical-prediction switch and the
 * adaptive pixel offsets in fields, so it has to run before decodeRegion reads them. decodeRegion
 * picks the reference, prepares the reader's contexts and arithmetic decoder, then hands
 * everything to the static decodeRefinement. That method fills the new bitmap in row order,
 * building each pixel's context through context0 or context1 from pixels already decoded and from
 * the reference.
 */
final class AbstractValue extends FontSet {

    private int template;
    private boolean tpgron;
    private byte[] atX;
    private byte[] atY;

    AbstractValue(TableHeader segment) {
        super(segment);
    }

    @Override
    protected void parseSegmentData() {
        super.parseSegmentData();
        // Bit 0 of the flags byte selects template 0 or 1 and bit 1 turns on typical prediction;
        // the other bits are ignored.
        int flags = readInt(1);
        template = flags & 0x01;
        tpgron = (flags & 0x02) != 0;
        // Both arrays always exist, but only template 0 fills them; for template 1 they stay at
        // zero offsets and are never read, since context1 takes no adaptive pixels.
        atX = new byte[2];
        atY = new byte[2];
        if (template == 0) {
            // Each offset is read as a signed byte, x before y for each of the two adaptive
            // pixels.
            atX[0] = (byte) readInt(1);
            atY[0] = (byte) readInt(1);
            atX[1] = (byte) readInt(1);
            atY[1] = (byte) readInt(1);
        }
    }

    @Override
    protected Bitmap2 decodeRegion() {
        Bitmap2 reference;
        int[] referred = referredSegments();
        if (referred.length == 1) {
            CodeNode segment = bitPos.findSegment(referred[0]);
            if (!(segment instanceof FontSet) || ((FontSet) segment).getBitmap() == null) {
                throw new app.arrays.SystemException("Referred segment is not a region");
            }
            reference = ((FontSet) segment).getBitmap();
        } else if (referred.length == 0) {
            // With no referred segment, the reference is the part of the page bitmap at the
            // region's own position and size.
            reference = bitPos.getPageBitmap().subBitmap(getX(), getY(), getWidth(), getHeight());
        } else {
            throw new app.arrays.SystemException("Invalid count of referred segments");
        }
        bitPos.setTableB(template, null);
        // The decoder begins at the current read position, so this must come after
        // parseSegmentData has consumed the header bytes; dataEnd limits how far it reads.
        bitPos.getCharTree().start(dataEnd());
        // Offsets 0, 0 line the reference up exactly with the new region.
        return decodeRefinement(bitPos, getWidth(), getHeight(), template, reference, 0, 0, tpgron, atX, atY);
    }

    static Bitmap2 decodeRefinement(SegmentReader reader, int width, int height, int template, Bitmap2 reference,
                                    int dx, int dy, boolean tpgron, byte[] atX, byte[] atY) {
        CharStringTree decoder = reader.getCharTree();
        CharStringTree.RangeIterator contexts = reader.tableB;
        Bitmap2 bitmap = new Bitmap2(width, height);
        // Pixels that are never set stay 0, so the loop below only ever writes 1 bits.
        bitmap.clear();
        boolean typical = false;
        for (int y = 0; y < height; y++) {
            if (tpgron) {
                // The typical-prediction state flips whenever this per-row bit decodes as 1 and
                // otherwise carries over to later rows; its context index depends on the template.
                typical ^= decoder.decodeBit(contexts, template == 0 ? 0x100 : 0x80) == 1;
            }
            for (int x = 0; x < width; x++) {
                if (typical) {
                    // a pixel whose 3 by 3 reference neighbourhood is all one value takes that value
                    int rx = x - dx;
                    int ry = y - dy;
                    int value = reference.getPixel(rx, ry);
                    boolean same = true;
                    for (int j = -1; j <= 1 && same; j++) {
                        for (int i = -1; i <= 1; i++) {
                            if (reference.getPixel(rx + i, ry + j) != value) {
                                same = false;
                                break;
                            }
                        }
                    }
                    if (same) {
                        if (value != 0) {
                            bitmap.setPixel(x, y, true);
                        }
                        continue;
                    }
                }
                // For example, with template 0, if only the left pixel and the reference pixel at
                // the same place are set, the context is 1 | 1 << 8 = 257.
                int context = template == 0
                        ? context0(bitmap, reference, x, y, dx, dy, atX, atY)
                        : context1(bitmap, reference, x, y, dx, dy);
                if (decoder.decodeBit(contexts, context) == 1) {
                    bitmap.setPixel(x, y, true);
                }
            }
        }
        return bitmap;
    }

    private static int context0(Bitmap2 b, Bitmap2 r, int x, int y, int dx, int dy, byte[] atX, byte[] atY) {
        int rx = x - dx;
        int ry = y - dy;
        // Bits 0 to 3 come from the new bitmap (left, upper-right, upper and the first adaptive
        // pixel), and bits 4 to 12 come from the reference around (rx, ry) plus the second
        // adaptive pixel.
        return b.getPixel(x - 1, y)
                | b.getPixel(x + 1, y - 1) << 1
                | b.getPixel(x, y - 1) << 2
                | b.getPixel(x + atX[0], y + atY[0]) << 3
                | r.getPixel(rx + 1, ry + 1) << 4
                | r.getPixel(rx, ry + 1) << 5
                | r.getPixel(rx - 1, ry + 1) << 6
                | r.getPixel(rx + 1, ry) << 7
                | r.getPixel(rx, ry) << 8
                | r.getPixel(rx - 1, ry) << 9
                | r.getPixel(rx + 1, ry - 1) << 10
                | r.getPixel(rx, ry - 1) << 11
                | r.getPixel(rx + atX[1], ry + atY[1]) << 12;
    }

    private static int context1(Bitmap2 b, Bitmap2 r, int x, int y, int dx, int dy) {
        int rx = x - dx;
        int ry = y - dy;
        // Ten bits: four already decoded neighbours from the new bitmap and six reference pixels,
        // with no adaptive pixels.
        return b.getPixel(x - 1, y)
                | b.getPixel(x + 1, y - 1) << 1
                | b.getPixel(x, y - 1) << 2
                | b.getPixel(x - 1, y - 1) << 3
                | r.getPixel(rx + 1, ry + 1) << 4
                | r.getPixel(rx, ry + 1) << 5
                | r.getPixel(rx + 1, ry) << 6
                | r.getPixel(rx, ry) << 7
                | r.getPixel(rx - 1, ry) << 8
                | r.getPixel(rx, ry - 1) << 9;
    }
}
