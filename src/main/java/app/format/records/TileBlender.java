/*
 * Per-tile steps of the raw pipeline. blendTile copies the requested viewport out of the loaded
 * raw data into a fresh four-channel image (each raw sample in the channel of its filter colour,
 * or all channels of a full-colour image) and makes the viewport the current size. adjustRawColors
 * subtracts the black levels; interpolateLinear fills each missing colour with the mean of the
 * neighbours that carry it.
 */
package app.format.records;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.grid.ShortArray;
import app.grid.ShortGrid;
import app.tile.decode.TileMath;
import gif.encode.state.EncoderContext;

public final class TileBlender {

    private TileBlender() {
    }

    /**
     * isRaw tells that the loaded data is one sample per pixel (a filter pattern or a single
     * colour); first marks a task's first tile, which starts a fresh histogram.
     */
    public static void blendTile(TileSlice[] slice, EncoderContext[] image, TileMatrix[] matrix, boolean isRaw,
                                 Rect2 viewport, boolean first) {
        EncoderContext img = image[0];
        Settings sizes = img.getFrameBox();
        Workspace raw = img.getEncoder();
        int left = viewport.getLeft();
        int top = viewport.getTop();
        int width = viewport.getWidth();
        int height = viewport.getHeight();
        int count = width * height;
        ShortGrid tile = new ShortGrid(new short[count * 4], count, 4);
        // pixels of the viewport that lie outside the image stay zero
        int fullWidth = sizes.getPageWidth() & 0xffff;
        int fullHeight = sizes.getPageHeight() & 0xffff;
        if (first) {
            slice[0].getStatistics().setRows(null);
        }
        if (isRaw) {
            ShortArray data = raw.getShortArray();
            int rawWidth = sizes.getRawWidth() & 0xffff;
            int topMargin = sizes.getTopMargin() & 0xffff;
            int leftMargin = sizes.getLeftMargin() & 0xffff;
            boolean filtered = (img.getImageInfo().getChecksum() & 0xffffffffL) > 0L;
            for (int row = 0; row < height && row + top < fullHeight; row++) {
                int from = (row + top + topMargin) * rawWidth + left + leftMargin;
                for (int col = 0; col < width && col + left < fullWidth; col++) {
                    if (from + col >= data.length()) {
                        break;
                    }
                    int color = filtered ? TileMath.pixelAt(row + top, col + left, img) : 0;
                    tile.set(row * width + col, color, data.get(from + col));
                }
            }
        } else {
            ShortArray full = raw.getShortArray();
            if (full == null) {
                // keep the loaded full-colour image, as each tile replaces the current one
                ShortGrid loaded = img.getOutput();
                int pixels = fullWidth * fullHeight;
                full = new ShortArray(new short[pixels * 4]);
                for (int i = 0; i < pixels; i++) {
                    for (int c = 0; c < 4; c++) {
                        full.set(i * 4 + c, loaded.get(i, c));
                    }
                }
                raw.setShortArray(full);
            }
            for (int row = 0; row < height && row + top < fullHeight; row++) {
                for (int col = 0; col < width && col + left < fullWidth; col++) {
                    int from = ((row + top) * fullWidth + col + left) * 4;
                    for (int c = 0; c < 4; c++) {
                        tile.set(row * width + col, c, full.get(from + c));
                    }
                }
            }
        }
        img.setOutput(tile);
        sizes.setPageWidth(width);
        sizes.setPageHeight(height);
        sizes.setOutputWidth(width);
        sizes.setOutputHeight(height);
        // the row and column of the viewport in the image, for the filter pattern of the tile
        sizes.setOriginX(top);
        sizes.setOriginY(left);
    }

    /**
     * Subtracts the black level and the per-channel black from every sample, clamping at zero.
     */
    public static void adjustRawColors(TileSlice[] slice, EncoderContext[] image, TileMatrix[] matrix) {
        DecoderContext color = image[0].getOptions();
        long[] channelBlack = color.getPixelBuffer();
        long black = color.getUnsignedOffset();
        Settings sizes = image[0].getFrameBox();
        ShortGrid pixels = image[0].getOutput();
        int count = (sizes.getOutputWidth() & 0xffff) * (sizes.getOutputHeight() & 0xffff);
        for (int c = 0; c < 4; c++) {
            long subtract = black + channelBlack[c];
            if (subtract == 0) {
                continue;
            }
            for (int i = 0; i < count; i++) {
                int v = pixels.get(i, c);
                if (v != 0) {
                    pixels.set(i, c, (int) Math.max(0L, v - subtract));
                }
            }
        }
    }

    /**
     * Bilinear demosaicing: every colour a pixel lacks becomes the mean of the 3x3 neighbours of
     * that colour.
     */
    public static void interpolateLinear(TileSlice[] slice, EncoderContext[] image, TileMatrix[] matrix) {
        EncoderContext img = image[0];
        Settings sizes = img.getFrameBox();
        int width = sizes.getOutputWidth() & 0xffff;
        int height = sizes.getOutputHeight() & 0xffff;
        int colors = img.getImageInfo().getDepth();
        ShortGrid pixels = img.getOutput();
        int[] sum = new int[4];
        int[] number = new int[4];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                java.util.Arrays.fill(sum, 0);
                java.util.Arrays.fill(number, 0);
                for (int y = row - 1; y <= row + 1; y++) {
                    for (int x = col - 1; x <= col + 1; x++) {
                        if (y < 0 || x < 0 || y >= height || x >= width) {
                            continue;
                        }
                        int c = TileMath.pixelAt(y, x, img);
                        sum[c] += pixels.get(y * width + x, c);
                        number[c]++;
                    }
                }
                int own = TileMath.pixelAt(row, col, img);
                for (int c = 0; c < colors; c++) {
                    if (c != own && number[c] > 0) {
                        pixels.set(row * width + col, c, sum[c] / number[c]);
                    }
                }
            }
        }
    }
}
