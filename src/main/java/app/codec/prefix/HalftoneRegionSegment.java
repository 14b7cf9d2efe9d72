/*
 * Parses the header of a halftone region and renders the region from a single referred pattern
 * dictionary. Several bit planes are decoded over a grid of cells with GenericRegionDecoder and
 * merged as Gray code into one pattern index per cell. Each indexed pattern is then combined into
 * the output bitmap at a position computed from the grid origin and the grid vector. When skipping
 * is enabled, cells whose pattern would fall entirely outside the region are marked in a skip
 * bitmap and are neither decoded nor drawn.
 */
package app.codec.prefix;

import app.arrays.SystemException;
import app.collect.Types;

final class HalftoneRegionSegment extends FontSet {

    
    HalftoneRegionSegment(TableHeader segment) {
        super(segment);
    }

    private int flags;
    private boolean mmrEncoded;
    private int combineOperator;
    private int template;
    private boolean enableSkip;
    private boolean defaultPixel;
    private int gridWidth, gridHeight;
    private int gridDx, gridDy;
    private int gridX, gridY;

    @Override
    protected final void parseSegmentData() {
        super.parseSegmentData();
        // The flag bits are: bit 0 MMR, bits 1-2 template, bit 3 skip, bits 4-6 combine operator,
        // and bit 7 the initial pixel value.
        flags = readInt(1);
        mmrEncoded = (flags & 0x01) != 0;
        template = (flags >> 1) & 0x03;
        enableSkip = ((flags >> 3) & 1) != 0;
        combineOperator = (flags >> 4) & 0x07;
        defaultPixel = ((flags >> 7) & 0x01) != 0;
        gridWidth = readInt(4);
        gridHeight = readInt(4);
        // the grid origin, then the grid vector
        gridX = readInt(4);
        gridY = readInt(4);
        gridDx = readInt(2);
        gridDy = readInt(2);
    }

    private int pendingCount = 0;

    private int processedCount = 0;



    @Override
    protected final Bitmap2 decodeRegion() {
        if (referredSegments().length != 1) {
            throw new SystemException("Invalid count of referred segments");
        }
        CodeNode referredSegment = bitPos.findSegment(referredSegments()[0]);
        if (!(referredSegment instanceof PatternNode)) {
            throw new SystemException("Referred segment is not pattern dictionary");
        }
        PatternNode patternDictionary = Types.cast(referredSegment, PatternNode.class);
        int patternWidth = patternDictionary.getPatternWidth();
        int patternHeight = patternDictionary.getPatternHeight();
        // The product is computed as a long so that an int overflow cannot slip past this check
        // before grayImage is sized from it.
        if (gridWidth < 0 || gridHeight < 0
                || (long) gridWidth * gridHeight > Integer.MAX_VALUE - 8) {
            throw new SystemException("Invalid halftone grid size");
        }

        Bitmap2 bitmap = new Bitmap2(this.getWidth(), this.getHeight());
        if (!mmrEncoded) {

            // The non-MMR path must set up the template and start the char tree reader at
            // dataEnd() before any plane is decoded.
            bitPos.setTableA(template, null);
            bitPos.getCharTree().start(dataEnd());
        }
        if (defaultPixel)
            bitmap.fillOnes();
        else
            bitmap.clear();
        int patternCount = patternDictionary.getPatternCount();
        if (patternCount < 1) {
            throw new SystemException("Pattern dictionary is empty");
        }
        int bitsPerValue = 0;
        // The number of planes is the number of bits needed for the largest index; for example, 5
        // patterns give 3 planes, and a single pattern gives 0 planes, so every cell uses pattern
        // 0.
        for (int i = 1; i < patternCount; i = i << 1)
            bitsPerValue++;

        Bitmap2 skipBitmap = null;
        if (enableSkip) {
            skipBitmap = new Bitmap2(gridWidth, gridHeight);
            int x, y, xx, yy, xxx, ij;
            for (y = 0; y < gridHeight; y++)
                for (x = 0; x < gridWidth; x++) {
                    xx = gridX;
                    yy = gridY;
                    // Positions are held in 1/256 units; x = gridX + row*gridDy + col*gridDx and y
                    // = gridY + row*gridDx - col*gridDy. Example: with a zero origin, gridDx 256,
                    // gridDy 0 and cell col 3, row 1, the result is (3, 1).
                    xx += (y * gridDy);
                    xx += (x * gridDx);
                    xx = xx >> 8;

                    yy += (y * gridDx);
                    yy -= (x * gridDy);
                    yy = yy >> 8;

                    xxx = xx + patternWidth;
                    ij = yy + patternHeight;
                    // A cell is skipped only when its pattern rectangle misses the region
                    // completely; a partial overlap still counts as visible.
                    if ((xxx > 0) && (xx < getWidth()) &&
                            (ij > 0) && (yy < getHeight()))
                        skipBitmap.setPixel(x, y, false);
                    else
                        skipBitmap.setPixel(x, y, true);
                }
        }

        int[] grayImage = new int[gridWidth * gridHeight];

        // A1 is (3, -1) for templates 0 and 1 and (2, -1) for 2 and 3
        final byte[] templateX = {(byte) (template <= 1 ? 3 : 2), -3, 2, -2};
        final byte[] templateY = {-1, -1, -2, -2};
        int dy, dx;
        int i, i1;

        // Planes are decoded from the most significant bit down, so each pass shifts the bits
        // already gathered one place left.
        for (i = bitsPerValue - 1; i >= 0; --i) {
            Bitmap2 bitmapPlane = GenericRegionDecoder.decode(bitPos, mmrEncoded, gridWidth, gridHeight,
                    template, false, enableSkip, skipBitmap,
                    templateX, templateY, -1);

            i1 = 0;
            for (dy = 0; dy < gridHeight; ++dy) {
                for (dx = 0; dx < gridWidth; ++dx) {
                    // New bit = plane bit XOR previous low bit, which turns the Gray-coded planes
                    // into a plain binary index; for example, planes 1 then 1 give 10, which is 2.
                    grayImage[i1] = (grayImage[i1] << 1) |
                            (bitmapPlane.getPixel(dx, dy) ^ (grayImage[i1] & 1));
                    ++i1;
                }
            }
        }

        int xx, yy;
        i1 = 0;
        for (dy = 0; dy < gridHeight; ++dy) {
            for (dx = 0; dx < gridWidth; ++dx) {
                xx = gridX;
                yy = gridY;
                xx += (dy * gridDy);
                xx += (dx * gridDx);
                xx = xx >> 8;

                yy += (dy * gridDx);
                yy -= (dx * gridDy);
                yy = yy >> 8;

                // This must use the same position formula as the skip bitmap so that the cells
                // that were skipped during decoding are also the ones left undrawn.
                if (!enableSkip || skipBitmap.getPixel(dx, dy) == 0) {
                    int patternIndex = grayImage[i1];
                    // The index is clamped into the dictionary's range so that getPattern always
                    // receives a valid index.
                    if (patternIndex < 0) {
                        patternIndex = 0;
                    } else if (patternIndex >= patternCount) {
                        patternIndex = patternCount - 1;
                    }
                    bitmap.combine(patternDictionary.getPattern(patternIndex),
                            xx, yy, combineOperator);
                }

                ++i1;
            }
        }
        return bitmap;
    }
}
