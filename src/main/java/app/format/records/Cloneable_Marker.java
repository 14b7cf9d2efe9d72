/*
 * Colour steps of the raw pipeline. applyCameraCoefficients turns a camera-to-XYZ matrix into the
 * camera-to-RGB matrix and the preset multipliers; no built-in table of camera matrices ships, so
 * it uses the matrix the file gave. preInterpolate folds the second green into green unless green
 * mixing keeps four colours. convertColors applies the RGB matrix (unless raw colour is kept) and
 * counts the histogram. buildGammaCurve fills the tone curve with a gamma curve with a linear toe.
 */
package app.format.records;

import app.grid.ShortGrid;
import app.tile.decode.TileMath;
import gif.encode.state.EncoderContext;
import gif.encode.state.ImageInfo;

public final class Cloneable_Marker {

    /**
     * XYZ (D65) to linear sRGB primaries.
     */
    private static final double[][] XYZ_RGB = {
        { 0.412453, 0.357580, 0.180423 },
        { 0.212671, 0.715160, 0.072169 },
        { 0.019334, 0.119193, 0.950227 } };

    private Cloneable_Marker() {
    }

    /**
     * mode 0: the raw colour mode is still set, so the file's camera matrix (when it has one)
     * replaces it; mode 1: the file's matrix is near zero and nothing can be derived.
     */
    public static void applyCameraCoefficients(String make, String model, int mode, TileSlice[] slice,
                                               EncoderContext[] image, TileMatrix[] matrix) {
        DecoderContext color = image[0].getOptions();
        float[][] camXyz = color.getMatrixC();
        if (mode != 0 || Math.abs(camXyz[0][0]) < 0.01) {
            return;
        }
        int colors = Math.max(1, Math.min(image[0].getImageInfo().getDepth(), 4));
        double[][] camRgb = new double[colors][3];
        for (int i = 0; i < colors; i++) {
            for (int j = 0; j < 3; j++) {
                for (int k = 0; k < 3; k++) {
                    camRgb[i][j] += camXyz[i][k] * XYZ_RGB[k][j];
                }
            }
        }
        float[] preset = color.getDcWeights();
        for (int i = 0; i < colors; i++) {
            double sum = camRgb[i][0] + camRgb[i][1] + camRgb[i][2];
            if (sum == 0) {
                return;
            }
            for (int j = 0; j < 3; j++) {
                camRgb[i][j] /= sum;
            }
            preset[i] = (float) (1 / sum);
        }
        double[][] inverse = pseudoInverse(camRgb, colors);
        if (inverse == null) {
            return;
        }
        float[][] rgbCam = color.getMatrixB();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < colors; j++) {
                rgbCam[i][j] = (float) inverse[i][j];
            }
        }
        slice[0].getState().setVersion(0);
    }

    /**
     * (A^T A)^-1 A^T of an n x 3 matrix, as 3 x n; null when A^T A is singular.
     */
    private static double[][] pseudoInverse(double[][] a, int n) {
        double[][] m = new double[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                for (int k = 0; k < n; k++) {
                    m[i][j] += a[k][i] * a[k][j];
                }
            }
        }
        double det = m[0][0] * (m[1][1] * m[2][2] - m[1][2] * m[2][1])
                - m[0][1] * (m[1][0] * m[2][2] - m[1][2] * m[2][0])
                + m[0][2] * (m[1][0] * m[2][1] - m[1][1] * m[2][0]);
        if (Math.abs(det) < 1e-12) {
            return null;
        }
        double[][] inv = new double[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                int r1 = (j + 1) % 3, r2 = (j + 2) % 3, c1 = (i + 1) % 3, c2 = (i + 2) % 3;
                inv[i][j] = (m[r1][c1] * m[r2][c2] - m[r1][c2] * m[r2][c1]) / det;
            }
        }
        double[][] out = new double[3][n];
        for (int i = 0; i < 3; i++) {
            for (int k = 0; k < n; k++) {
                for (int j = 0; j < 3; j++) {
                    out[i][k] += inv[i][j] * a[k][j];
                }
            }
        }
        return out;
    }

    /**
     * Fills the tone curve for a white level of whiteLevel: power pwr with a linear toe of slope
     * ts. mode 2 (or any nonzero mode) gives the forward curve, 0 the inverse.
     */
    public static void buildGammaCurve(double pwr, double ts, int mode, int whiteLevel, EncoderContext[] image) {
        double[] g = new double[6];
        double[] bound = { 0, 0 };
        g[0] = pwr;
        g[1] = ts;
        bound[g[1] >= 1 ? 1 : 0] = 1;
        if (g[1] != 0 && (g[1] - 1) * (g[0] - 1) <= 0) {
            // bisect for the point where the toe meets the power curve
            for (int i = 0; i < 48; i++) {
                g[2] = (bound[0] + bound[1]) / 2;
                if (g[0] != 0) {
                    bound[(Math.pow(g[2] / g[1], -g[0]) - 1) / g[0] - 1 / g[2] > -1 ? 1 : 0] = g[2];
                } else {
                    bound[g[2] / Math.exp(1 - 1 / g[2]) < g[1] ? 1 : 0] = g[2];
                }
            }
            g[3] = g[2] / g[1];
            if (g[0] != 0) {
                g[4] = g[2] * (1 / g[0] - 1);
            }
        }
        int[] curve = image[0].getOptions().getCoeffs();
        boolean forward = mode != 0;
        for (int i = 0; i < 0x10000; i++) {
            curve[i] = 0xffff;
            double r = whiteLevel > 0 ? (double) i / whiteLevel : 1;
            if (r < 1) {
                double v;
                if (forward) {
                    v = r < g[3] ? r * g[1] : (g[0] != 0 ? Math.pow(r, g[0]) * (1 + g[4]) - g[4] : Math.log(r) * g[2] + 1);
                } else {
                    v = r < g[2] ? r / g[1] : (g[0] != 0 ? Math.pow((r + g[4]) / (1 + g[4]), 1 / g[0]) : Math.exp((r - 1) / g[2]));
                }
                curve[i] = (int) Math.min(0xffff, Math.max(0, 0x10000 * v));
            }
        }
    }

    /**
     * With a filter pattern of three colours, green mixing off folds the second green (colour 3)
     * into green and drops it from the pattern; with it on the image keeps four colours.
     */
    public static void preInterpolate(TileSlice[] slice, EncoderContext[] image, TileMatrix[] matrix) {
        EncoderContext img = image[0];
        ImageInfo params = img.getImageInfo();
        long filters = params.getChecksum() & 0xffffffffL;
        if (filters <= 1000 || params.getDepth() != 3) {
            return;
        }
        if (slice[0].getSettings().getGreenMix() > 0) {
            params.setDepth(4);
            return;
        }
        Settings sizes = img.getFrameBox();
        int width = sizes.getOutputWidth() & 0xffff;
        int height = sizes.getOutputHeight() & 0xffff;
        ShortGrid pixels = img.getOutput();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                if (TileMath.pixelAt(row, col, img) == 3) {
                    int at = row * width + col;
                    pixels.set(at, 1, pixels.get(at, 3));
                    pixels.set(at, 3, 0);
                }
            }
        }
        params.setChecksum(filters & ~((filters & 0x55555555L) << 1));
    }

    /**
     * Applies the camera-to-RGB matrix when raw colour is off, clips, and counts every channel's
     * value in the 8192-bin histogram (value >> 3).
     */
    public static void convertColors(TileSlice[] slice, EncoderContext[] image, TileMatrix[] matrix) {
        EncoderContext img = image[0];
        Settings sizes = img.getFrameBox();
        int count = (sizes.getOutputWidth() & 0xffff) * (sizes.getOutputHeight() & 0xffff);
        int colors = img.getImageInfo().getDepth();
        boolean rawColor = slice[0].getState().getVersion() != 0;
        float[][] rgbCam = img.getOptions().getMatrixB();
        int[][] histogram = slice[0].getStatistics().getRows();
        ShortGrid pixels = img.getOutput();
        int outColors = colors == 1 ? 1 : Math.min(colors, 3);
        float[] out = new float[3];
        for (int i = 0; i < count; i++) {
            if (!rawColor && colors > 1) {
                for (int c = 0; c < 3; c++) {
                    out[c] = 0;
                    for (int j = 0; j < colors; j++) {
                        out[c] += rgbCam[c][j] * pixels.get(i, j);
                    }
                }
                for (int c = 0; c < 3; c++) {
                    pixels.set(i, c, (int) Math.max(0, Math.min(0xffff, out[c])));
                }
            }
            if (histogram != null) {
                for (int c = 0; c < outColors; c++) {
                    histogram[c][pixels.get(i, c) >> 3]++;
                }
            }
        }
    }
}
