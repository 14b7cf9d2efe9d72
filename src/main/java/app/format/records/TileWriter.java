/*
 * Stores decoded samples: each sample goes through the tone curve and lands in the raw buffer when
 * there is one (one sample per pixel, raw sizes), or otherwise in the processed image (one sample
 * per colour, visible sizes). Pixels outside those sizes are skipped.
 */
package app.format.records;

import app.grid.ShortArray;
import app.grid.ShortGrid;
import gif.encode.state.EncoderContext;

final class TileWriter {

    private TileWriter() {
    }

    /**
     * Writes a whole raw row: one pixel per raw column, its samples read from values in turn.
     */
    static void writeRow(int row, int[] values, TileSlice slice, EncoderContext image) {
        int rawWidth = image.getFrameBox().getRawWidth() & 0xffff;
        int[] position = { 0 };
        for (int col = 0; col < rawWidth; col++) {
            copyPixel(row, col, values, position, slice, image);
        }
    }

    /**
     * Writes the pixel at row and col from values[0] at index position[0], and moves the index on
     * by the number of samples per pixel.
     */
    static void writePixels(int row, int col, int[][] values, int[] position, TileSlice[] slice,
                            EncoderContext[] image, TileMatrix[] matrix) {
        copyPixel(row, col, values[0], position, slice[0], image[0]);
    }

    private static void copyPixel(int row, int col, int[] values, int[] position, TileSlice slice,
                                  EncoderContext image) {
        int samples = (int) slice.getHeaderInfo().getSizeA();
        if (samples < 1) {
            samples = 1;
        }
        int[] curve = image.getOptions().getCoeffs();
        Settings sizes = image.getFrameBox();
        ShortArray raw = image.getEncoder().getShortArray();
        int at = position[0];
        if (image.getEncoder().getShorts() != null && raw != null) {
            int rawWidth = sizes.getRawWidth() & 0xffff;
            if (row < (sizes.getRawHeight() & 0xffff) && col < rawWidth && at < values.length) {
                int index = row * rawWidth + col;
                if (index < raw.length()) {
                    raw.set(index, curve[values[at] & 0xffff]);
                }
            }
        } else {
            ShortGrid pixels = image.getOutput();
            int width = sizes.getPageWidth() & 0xffff;
            if (pixels != null && row < (sizes.getPageHeight() & 0xffff) && col < width) {
                for (int c = 0; c < samples && c < 4 && at + c < values.length; c++) {
                    pixels.set(row * width + col, c, curve[values[at + c] & 0xffff]);
                }
            }
        }
        position[0] = at + samples;
    }
}
