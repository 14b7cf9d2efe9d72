/*
 * The page information segment (ITU-T T.88, 7.4.8): the page size and its default pixel value.
 * getBitmap gives the page bitmap, which starts filled with the default pixel; drawRegion draws
 * an immediate region on it with the region's combination operator. A page of unknown height
 * (striped) grows as regions reach further down.
 */
package app.codec.prefix;

final class CodePageEncoding extends CodeNode {

    private final int width;
    private final boolean defaultPixel;
    /** True for a striped page of unknown height. */
    private final boolean growing;
    private Bitmap2 page;

    CodePageEncoding(TableHeader segment) {
        super(segment);
        width = readInt(4);
        long height = readInt(4) & 0xFFFFFFFFL;
        // the x and y resolution are not needed to decode
        readInt(4);
        readInt(4);
        int flags = readInt(1);
        defaultPixel = (flags & 0x04) != 0;
        int striping = readInt(2);
        growing = height == 0xFFFFFFFFL;
        if (growing) {
            // striped page of unknown height: it starts as one stripe
            height = striping & 0x7fff;
        }
        if (width < 0 || (long) width * height > Integer.MAX_VALUE - 8) {
            throw new app.arrays.SystemException("Invalid page size");
        }
        page = newPage((int) height);
    }

    private Bitmap2 newPage(int height) {
        Bitmap2 bitmap = new Bitmap2(width, height);
        if (defaultPixel) {
            bitmap.fillOnes();
        } else {
            bitmap.clear();
        }
        return bitmap;
    }

    /** The page bitmap. */
    Bitmap2 getBitmap() {
        return page;
    }

    /** Draws the bitmap of an immediate region on the page. */
    void drawRegion(CodeNode segment) {
        if (!(segment instanceof FontSet)) {
            return;
        }
        FontSet region = (FontSet) segment;
        Bitmap2 bitmap = region.getBitmap();
        if (bitmap == null) {
            return;
        }
        int bottom = region.getY() + bitmap.getHeight();
        if (growing && bottom > page.getHeight()) {
            Bitmap2 grown = newPage(bottom);
            grown.combine(page, 0, 0, 4);
            page = grown;
        }
        page.combine(bitmap, region.getX(), region.getY(), region.getCombinationOperator());
    }
}
