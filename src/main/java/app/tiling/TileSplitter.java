/*
 * Splits an absolute canvas rectangle stored as fixed-size tiles into per-tile crop requests, then
 * pushes the pixels to a TextShaper one tile row at a time. splitRegion finds the tile rows and
 * columns the rectangle covers and asks the TileSource for each tile's crop in tile-local
 * coordinates. It shifts each crop into canvas space, then either stitches the row into one
 * PixelCopier strip or, for a single column, passes the tile's pixels straight through.
 */
package app.tiling;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.geometry.PixelCopier;

/**
 * Splits an arbitrary rectangular region of a tiled pixel matrix into
 * per-tile crop requests.
 */
public class TileSplitter {

    /** Full canvas width, used to compute the number of tile columns. */
    private final int imageWidth;

    /** Tile width in pixels. */
    private final int tileWidth;

    /** Tile height in pixels. */
    private final int tileHeight;

    /** Destination that receives the assembled crop strips. */
    private final TextShaper target;

    /**
     * Sizes are stored as given; tileWidth and tileHeight must be non-zero, since splitRegion
     * divides by both and a zero throws ArithmeticException.
     */
    public TileSplitter(int imageWidth, int tileWidth, int tileHeight,
                        TextShaper target) {
        this.imageWidth  = imageWidth;
        this.tileWidth   = tileWidth;
        this.tileHeight  = tileHeight;
        this.target      = target;
    }

    /**
     * Extract [region] from the tile source and push the result into [target].
     *
     * The region is decomposed into horizontal strips (one strip per tile row),
     * each strip is built from the per-column tile fragments, and the completed
     * strip is forwarded to the shaper.
     *
     * @param region  absolute pixel rectangle to extract; coordinates are in
     *                the full-canvas coordinate space.
     * @param source  tile-pixel provider; called once per tile that the region
     *                touches.
     */
    public void splitRegion(Rect2 region, TileSource source) {
        // number of tile columns = ceil(imageWidth / tileWidth)
        int tilesAcross = (imageWidth + tileWidth - 1) / tileWidth;

        // Rows come from the top pixel and the last covered pixel (y + height - 1); with
        // tileHeight 256, y 100 and height 500 this gives rows 0 through 599 / 256 = 2, and
        // columns are found the same way.
        int firstTileRow = region.getY() / tileHeight;
        int lastTileRow  = (region.getY() + region.getHeight() - 1) / tileHeight;
        int firstTileCol = region.getX() / tileWidth;
        int lastTileCol  = (region.getX() + region.getWidth() - 1) / tileWidth;

        // iterate over every tile row that the region overlaps
        for (int tileRow = firstTileRow; tileRow <= lastTileRow; tileRow++) {

            // Only the first row starts part-way into its tile; later rows start at the tile's top
            // edge, so their offset is 0.
            int tileTop    = tileRow * tileHeight;
            int srcOffsetY = (tileRow == firstTileRow)
                                ? region.getY() % tileHeight : 0;
            int srcOffsetX;

            // Clipped height for this strip:
            //   non-last rows: tileHeight - srcOffsetY
            //   last row:      region bottom relative to the tile top, minus srcOffsetY
            int stripHeight;

            // Continuing the example, row 0 gives 256 - 100 = 156 and row 1 gives 256; row 2 has
            // tileTop 512 and, with getBottom() returning 600, gives 88, so the three add up to
            // the 500 requested rows.
            if (tileRow != lastTileRow) {
                stripHeight = tileHeight - srcOffsetY;
            } else {
                stripHeight = region.getBottom() - tileTop - srcOffsetY;
            }

            // When lastTileCol is below firstTileCol neither branch runs and the row produces
            // nothing.
            if (lastTileCol > firstTileCol) {
                // Multi-column path: assemble strip then flush once.

                // Draw surface for this horizontal strip. The stripOrigin records
                // absolute canvas position so the shaper places it correctly.
                Rect2 stripOrigin =
                        new Rect2(region.getX(), tileTop + srcOffsetY,
                                region.getWidth(), stripHeight);
                // The copier gets its own copy of the rectangle, so stripOrigin stays intact for
                // the final shape call.
                PixelCopier strip = new PixelCopier(stripOrigin.copy());

                for (int tileCol = firstTileCol; tileCol <= lastTileCol; tileCol++) {

                    int tileLeft = tileCol * tileWidth;
                    // With tileWidth 256, x 300 and getRight() 700, column 1 starts at offset 44
                    // and copies 212 pixels, and column 2 starts at 0 and copies 700 - 512 = 188,
                    // together filling the 400-pixel width.
                    srcOffsetX = (tileCol == firstTileCol)
                            ? region.getX() % tileWidth : 0;

                    int blitWidth;
                    if (tileCol == lastTileCol) {
                        blitWidth = region.getRight() - tileLeft - srcOffsetX;
                    } else {
                        blitWidth = tileWidth - srcOffsetX;
                    }

                    // Tiles are numbered row-major; with imageWidth 1000 and tileWidth 256,
                    // tilesAcross is 1255 / 256 = 4, so row 2, column 1 is index 9.
                    int tileIndex = tileRow * tilesAcross + tileCol;
                    Rect2 srcCrop =
                            new Rect2(srcOffsetX, srcOffsetY, blitWidth, stripHeight);

                    // The source receives a copy of the crop rect.
                    int[] pixels = source.fetchTile(tileIndex, tileCol, tileRow,
                            srcCrop.copy());
                    // A null tile is skipped but the rest of the strip is still assembled and
                    // flushed, leaving that tile's area without copied pixels.
                    if (pixels == null) {
                        continue;
                    }

                    // Translate the crop rect into canvas space before handing
                    // off to the PixelCopier.
                    srcCrop.offset(tileLeft, tileTop);

                    // Accepts int[] and writes into the PixelCopier surface.
                    strip.shape(srcCrop, pixels,
                            srcCrop.getPosition(),
                            new Point2(srcCrop.getRight(), srcCrop.getBottom()));
                }

                // One flush per strip, not per tile.
                if (strip.getPixels() != null) {
                    // The shaper receives the strip's canvas rectangle, its pixels, and its
                    // top-left and bottom-right corners.
                    target.shape(stripOrigin, strip.getPixels(),
                            stripOrigin.getPosition(),
                            new Point2(stripOrigin.getRight(), stripOrigin.getBottom()));
                }

            } else if (lastTileCol == firstTileCol) {
                // Single-column fast path: one fetchTile + one blit per row.

                int tileLeft = firstTileCol * tileWidth;
                // The region lies in one column, so the offset and width arithmetic runs once and
                // no strip is built.
                srcOffsetX = region.getX() % tileWidth;
                int blitWidth = region.getRight() - tileLeft - srcOffsetX;

                int tileIndex = tileRow * tilesAcross + firstTileCol;
                Rect2 srcCrop =
                        new Rect2(srcOffsetX, srcOffsetY, blitWidth, stripHeight);

                // Unlike the multi-column path, srcCrop itself is passed here and then shifted in
                // place.
                int[] pixels = source.fetchTile(tileIndex, firstTileCol, tileRow, srcCrop);
                // A null tile skips the whole row, since this tile is the row's only contribution.
                if (pixels == null) {
                    continue;
                }

                // Move the crop rect into canvas space before final push.
                srcCrop.offset(tileLeft, tileTop);
                target.shape(srcCrop, pixels,
                        srcCrop.getPosition(),
                        new Point2(srcCrop.getRight(), srcCrop.getBottom()));
            }
        }
    }
}
