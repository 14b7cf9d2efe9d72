/*
 * Demosaicing of filtered raw data. prepareFilters fills the missing colours of a border of
 * BORDER pixels by neighbour means, which the adaptive pass leaves alone. interpolateAdaptive
 * first estimates green at every red and blue pixel along the direction (across or down) with the
 * smaller gradient, corrected by the second difference of the pixel's own colour; red and blue are
 * then filled from their colour differences to green among the neighbours that carry them.
 */
package app.format.records;

import app.grid.ShortGrid;
import app.tile.decode.TileMath;
import gif.encode.state.EncoderContext;

/**
 * BORDER is 2 because the adaptive pass reads up to two pixels away in each direction (at ± 2 and
 * at ± 2 * width). Its loops run from BORDER to size - BORDER, so every index stays inside the
 * image.
 */
public final class Interpolation {

    private static final int BORDER = 2;

    private Interpolation() {
    }

    public static void prepareFilters(TileSlice[] slice, EncoderContext[] image, TileMatrix[] matrix) {
        EncoderContext img = image[0];
        // Nothing is done when the low 32 bits of the image checksum are zero.
        if ((img.getImageInfo().getChecksum() & 0xffffffffL) == 0L) {
            return;
        }
        Settings sizes = img.getFrameBox();
        // The 0xffff mask reads the stored 16-bit sizes as unsigned, so a stored -1 becomes 65535.
        int width = sizes.getOutputWidth() & 0xffff;
        int height = sizes.getOutputHeight() & 0xffff;
        int colors = img.getImageInfo().getDepth();
        ShortGrid pixels = img.getOutput();
        int[] sum = new int[4];
        int[] number = new int[4];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // On an interior row the column jumps from BORDER straight to width - BORDER, so
                // only the two outer columns on each side are visited, while the top and bottom
                // BORDER rows are walked in full. With width 10, row 5 visits columns 0, 1, 8 and
                // 9.
                if (col == BORDER && row >= BORDER && row < height - BORDER && width - BORDER > col) {
                    col = width - BORDER;
                }
                java.util.Arrays.fill(sum, 0);
                java.util.Arrays.fill(number, 0);
                for (int y = row - 1; y <= row + 1; y++) {
                    for (int x = col - 1; x <= col + 1; x++) {
                        // Cells outside the image are skipped, so a corner pixel averages only the
                        // four in-range cells of its window, itself included.
                        if (y >= 0 && x >= 0 && y < height && x < width) {
                            int c = TileMath.pixelAt(y, x, img);
                            sum[c] += pixels.get(y * width + x, c);
                            number[c]++;
                        }
                    }
                }
                // The pixel's own filter colour is never overwritten. Each other channel with at
                // least one sample gets the truncated integer mean; for example, a sum of 301 over
                // 2 samples gives 150.
                int own = TileMath.pixelAt(row, col, img);
                for (int c = 0; c < colors; c++) {
                    if (c != own && number[c] > 0) {
                        pixels.set(row * width + col, c, sum[c] / number[c]);
                    }
                }
            }
        }
    }

    public static void interpolateAdaptive(TileSlice[] slice, EncoderContext[] image, TileMatrix[] matrix) {
        EncoderContext img = image[0];
        Settings sizes = img.getFrameBox();
        int width = sizes.getOutputWidth() & 0xffff;
        int height = sizes.getOutputHeight() & 0xffff;
        ShortGrid pixels = img.getOutput();
        // green at red and blue pixels
        for (int row = BORDER; row < height - BORDER; row++) {
            for (int col = BORDER; col < width - BORDER; col++) {
                int c = TileMath.pixelAt(row, col, img);
                // Only pixels of colour 0 or 2 get a green estimate, which is written to channel
                // 1.
                if (c == 1 || c == 3) {
                    continue;
                }
                int at = row * width + col;
                int own = pixels.get(at, c);
                int left = pixels.get(at - 1, 1);
                int right = pixels.get(at + 1, 1);
                int up = pixels.get(at - width, 1);
                int down = pixels.get(at + width, 1);
                // This is the second difference of the pixel's own colour. With own 100, at - 2 at
                // 80 and at + 2 at 90, across is 30, and greenAcross becomes (left + right) / 2 +
                // 7 after integer division.
                int across = 2 * own - pixels.get(at - 2, c) - pixels.get(at + 2, c);
                int along = 2 * own - pixels.get(at - 2 * width, c) - pixels.get(at + 2 * width, c);
                int gradientAcross = Math.abs(left - right) + Math.abs(across);
                int gradientAlong = Math.abs(up - down) + Math.abs(along);
                int greenAcross = (left + right) / 2 + across / 4;
                int greenAlong = (up + down) / 2 + along / 4;
                int green;
                // The direction with the smaller gradient wins. With gradients of 12 across and 40
                // along, greenAcross is used; on a tie the two estimates are averaged.
                if (gradientAcross < gradientAlong) {
                    green = greenAcross;
                } else if (gradientAlong < gradientAcross) {
                    green = greenAlong;
                } else {
                    green = (greenAcross + greenAlong) / 2;
                }
                pixels.set(at, 1, clip(green));
            }
        }
        // red and blue from their differences to green
        int[] sum = new int[3];
        // This pass reads channel 1 written by the loop above, so it has to come after it.
        int[] number = new int[3];
        for (int row = BORDER; row < height - BORDER; row++) {
            for (int col = BORDER; col < width - BORDER; col++) {
                int at = row * width + col;
                int own = TileMath.pixelAt(row, col, img);
                java.util.Arrays.fill(sum, 0);
                java.util.Arrays.fill(number, 0);
                for (int y = row - 1; y <= row + 1; y++) {
                    for (int x = col - 1; x <= col + 1; x++) {
                        int c = TileMath.pixelAt(y, x, img);
                        if (c == 0 || c == 2) {
                            int n = y * width + x;
                            // Each colour 0 or 2 neighbour in the 3 by 3 window adds its
                            // colour-minus-green difference. If red minus green is 20 and 30 at
                            // two neighbours and the pixel's green is 200, red becomes 225.
                            sum[c] += pixels.get(n, c) - pixels.get(n, 1);
                            number[c]++;
                        }
                    }
                }
                int green = pixels.get(at, 1);
                for (int c = 0; c < 3; c += 2) {
                    // Only colours 0 and 2 are visited here, and the pixel's own colour is kept.
                    if (c != own && number[c] > 0) {
                        pixels.set(at, c, clip(green + sum[c] / number[c]));
                    }
                }
            }
        }
    }

    /**
     * Clamps to the unsigned 16-bit range 0 to 65535.
     */
    private static int clip(int value) {
        return value < 0 ? 0 : Math.min(value, 0xffff);
    }
}
