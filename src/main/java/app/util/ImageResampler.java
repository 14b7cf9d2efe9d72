/*
 * Smooths pixel data in place before an image is drawn smaller, so the later scaling does not
 * skip over detail. Each channel of each pixel becomes the average over a box as wide and as high
 * as the given factors, first along x, then along y; the box is clipped at the image edges.
 */
package app.util;

public final class ImageResampler {
    private ImageResampler() {
    }

    /**
     * The data is indexed [x][y][channel]. Factors of 1 or less leave that axis unchanged; for
     * example, a width factor of 3 averages each pixel with its left and right neighbours.
     */
    public static void resample(int[][][] data, float widthFactor, float heightFactor) {
        int width = data.length;
        if (width == 0) {
            return;
        }
        int height = data[0].length;
        int radiusX = boxRadius(widthFactor);
        int radiusY = boxRadius(heightFactor);
        if (radiusX > 0) {
            for (int y = 0; y < height; y++) {
                int[][] line = new int[width][];
                for (int x = 0; x < width; x++) {
                    line[x] = data[x][y];
                }
                int[][] smoothed = average(line, radiusX);
                for (int x = 0; x < width; x++) {
                    data[x][y] = smoothed[x];
                }
            }
        }
        if (radiusY > 0) {
            for (int x = 0; x < width; x++) {
                data[x] = average(data[x], radiusY);
            }
        }
    }

    private static int boxRadius(float factor) {
        if (!(factor > 1.0F) || Float.isInfinite(factor)) {
            return Float.isInfinite(factor) ? Integer.MAX_VALUE / 4 : 0;
        }
        return (int) (factor / 2.0F);
    }

    private static int[][] average(int[][] line, int radius) {
        int length = line.length;
        int channels = line[0].length;
        // Running sums per channel, so each box average costs the same whatever its size.
        long[][] sums = new long[channels][length + 1];
        for (int c = 0; c < channels; c++) {
            for (int i = 0; i < length; i++) {
                sums[c][i + 1] = sums[c][i] + line[i][c];
            }
        }
        int[][] result = new int[length][channels];
        for (int i = 0; i < length; i++) {
            int from = Math.max(0, i - radius);
            int to = (int) Math.min(length - 1L, (long) i + radius);
            for (int c = 0; c < channels; c++) {
                result[i][c] = (int) ((sums[c][to + 1] - sums[c][from]) / (to - from + 1));
            }
        }
        return result;
    }
}
