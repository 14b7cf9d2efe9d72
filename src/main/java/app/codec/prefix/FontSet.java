/*
 * A region segment (ITU-T T.88, 7.4.1): the region's size, place on the page and combination
 * operator, read by parseSegmentData, then its bitmap, decoded by the subclass in decodeRegion.
 * Immediate regions (all types but 4, 20, 36 and 40) are drawn on the page as soon as they are
 * read; the others are kept for a later refinement or text region to use.
 */
package app.codec.prefix;

abstract class FontSet extends CodeNode {

    private int width;
    private int height;
    private int x;
    private int y;
    private int combinationOperator;
    private Bitmap2 bitmap;

    FontSet(TableHeader segment) {
        super(segment);
        parseSegmentData();
        bitmap = decodeRegion();
    }

    /** Reads the region segment information field. */
    protected void parseSegmentData() {
        width = readInt(4);
        height = readInt(4);
        x = readInt(4);
        y = readInt(4);
        combinationOperator = readInt(1) & 0x07;
        if (width < 0 || height < 0 || (long) width * height > Integer.MAX_VALUE - 8) {
            throw new app.arrays.SystemException("Invalid region size");
        }
    }

    protected abstract Bitmap2 decodeRegion();

    @Override
    boolean isImmediate() {
        return (header.readSegmentType() & 3) != 0;
    }

    /** Width of the region. */
    final int getWidth() {
        return width;
    }

    /** Height of the region. */
    final int getHeight() {
        return height;
    }

    final int getX() {
        return x;
    }

    final int getY() {
        return y;
    }

    final int getCombinationOperator() {
        return combinationOperator;
    }

    final Bitmap2 getBitmap() {
        return bitmap;
    }
}
