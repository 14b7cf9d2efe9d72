/*
 * Turns a bitmap into one bit per pixel. loadRaster redraws the source into format 2498570 when
 * needed and copies its locked pixels into a RasterData. encodeRows then packs one bit per pixel,
 * row by row, at a given output stride. createHatchImage writes those rows into a new
 * 196865-format image using that image's own stride, while toBytes returns them packed at the
 * fewest whole bytes per row. The monochrome field is set only by createHatchImage and picks which
 * side of the threshold gives a set bit, so a later toBytes on the same instance sees whatever
 * that call left.
 */
package image.bitmap.meta;

import app.memory.BufferUtil;
import app.canvas.RenderContext;
import app.canvas.Bitmap2;
import app.canvas.IntRect;
import app.image.metafile.LockedRaster;
import canvas.model.BitWriter;

/**
 * Converts an image to a 1-bit-per-pixel bitmap by comparing the sum of three
 * colour bytes of each pixel against 500.
 */
public class ColorPatternEncoder {
    /**
     * True makes bright pixels (sum above 500) set bits and false makes dark ones (below 500) set
     * bits; a sum of exactly 500 never sets a bit either way.
     */
    private boolean monochrome;

    private byte[] encodeRows(RasterData raster, int rowStride) {
        int rows = raster.getHeight();
        byte[] buffer = new byte[rowStride * rows];
        BitWriter writer = new BitWriter(buffer);
        int inputStride = raster.getStride();

        for (int row = 0; row < rows; row++) {
            // Input rows are found by the raster's stride and output rows by rowStride, so padding
            // at the end of either row is skipped rather than packed.
            int cursor = row * inputStride;
            writer.seek(row * rowStride);
            byte[] pixels = raster.getPixels();
            int cols = raster.getWidth();
            for (int col = 0; col < cols; col++) {
                // Adds the bytes at offsets 0, 1 and 2 of each 4-byte pixel, giving 0 to 765. For
                // 200, 200 and 150 the sum is 550, which sets a bit only when monochrome is true.
                int sum = (pixels[cursor] & 0xFF) + (pixels[cursor + 1] & 0xFF) + (pixels[cursor + 2] & 0xFF);
                boolean setBit = monochrome ? sum > 500 : sum < 500;
                if (setBit) {
                    // accumulate runs only for set bits, while advance below runs for every pixel,
                    // so each column moves on by exactly one bit.
                    writer.accumulate();
                }
                writer.advance();
                cursor += 4;
            }
        }
        writer.flush();
        return buffer;
    }

    private static RasterData loadRaster(Bitmap2 source) {
        Bitmap2 working = source;
        try {
            // Redraw the source into pixel format 2498570 when it uses another one
            if (source.getPixelFormat() != 2498570) {
                working = new Bitmap2(source.getWidth(), source.getHeight(), 2498570);
                working.setResolution(source.getDpiX(), source.getDpiY());
                RenderContext renderer = ImageSizeProbe.wrapMetadata(working);
                try {
                    renderer.moveRaster(source, 0, 0);
                } finally {
                    if (renderer != null) {
                        renderer.dispose();
                    }
                }
            }
            // Locking and copying happen after any redraw, so the raster always holds format
            // 2498570 pixels.
            LockedRaster locked = working.lockPixels(new IntRect(0, 0, working.getWidth(), working.getHeight()), 1,
                    2498570);
            try {
                return new RasterData(locked);
            } finally {
                // Runs only after RasterData has taken its own copy, so the returned data does not
                // depend on the lock.
                working.setPixelBuffer(locked);
            }
        } finally {
            // Only the temporary redraw is disposed; the caller's source image is left alone.
            if (working != source && working != null) {
                working.dispose();
            }
        }
    }

    public Bitmap2 createHatchImage(Bitmap2 source) {
        this.monochrome = true;
        RasterData raster = loadRaster(source);
        Bitmap2 output = new Bitmap2(source.getWidth(), source.getHeight(), 196865);
        try {
            output.setResolution(source.getDpiX(), source.getDpiY());
            LockedRaster locked = output.lockPixels(new IntRect(0, 0, output.getWidth(), output.getHeight()), 2,
                    196865);
            try {
                byte[] encoded = encodeRows(raster, locked.getStride());
                // encoded is exactly stride times height bytes, which matches the size of the
                // locked output buffer.
                BufferUtil.writeBytes(encoded, 0, locked.getPixels(), encoded.length);
            } finally {
                output.setPixelBuffer(locked);
            }
            return output;
        } catch (Throwable error) {
            output.dispose();
            throw error;
        }
    }

    public byte[] toBytes(Bitmap2 source) {
        RasterData raster = loadRaster(source);
        // Rounds the width up to whole bytes: width 10 gives 1 + 1 = 2 bytes per row, and width 16
        // gives exactly 2.
        int rowStride = (raster.getWidth() / 8) + (raster.getWidth() % 8 > 0 ? 1 : 0);
        return encodeRows(raster, rowStride);
    }
}
