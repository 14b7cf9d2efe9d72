package app.tiling;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

/**
 * Callback that produces one tile's pixel data for [splitRegion].
 */
public interface TileSource {

    /**
     * Returns the pixels of the requested crop of one tile.
     *
     * @param tileIndex   flattened tile index (row * tilesWide + col).
     * @param tileX       tile column (0 = left edge).
     * @param tileY       tile row    (0 = top edge).
     * @param actualCrop  the crop rectangle within the tile to copy.
     * @return  pixel array for the cropped area, or null to skip this tile.
     */
    int[] fetchTile(int tileIndex, int tileX, int tileY, Rect2 actualCrop);

}
