/*
 * Weights of the wavelet subbands for the distortion estimate of the code-block encoder: the L2
 * norm of the two-dimensional synthesis basis function of a subband, by decomposition level and
 * orientation (0 LL, 1 HL, 2 LH, 3 HH). A unit error on a coefficient of that subband spreads over
 * the image with that norm. getReversibleValue is for the 5-3 reversible filter and getEnumValue for
 * the 9-7 irreversible one (ITU-T T.800 Annex F). The synthesis filters come from running the
 * inverse lifting steps on a unit impulse; a basis function of level l is the low-pass filter
 * cascaded l times, then the low- or high-pass filter once more, each stage upsampled by two.
 * Level 0 of LL is the identity. Levels from LEVELS up use the norms of the last level computed.
 */
package codec.factory;

public final class DictLookup {

    private static final int LEVELS = 10;

    // Inverse lifting of the 5-3 filter: even -= (odd neighbours) / 4, then odd += (even
    // neighbours) / 2.
    private static final double[] LIFTING_53 = {0.25, -0.5};

    // Inverse lifting of the 9-7 filter, after even samples are scaled by K and odd ones by 1/K:
    // the steps delta, gamma, beta and alpha alternate between even and odd samples.
    private static final double K_97 = 1.230174104914001;
    private static final double[] LIFTING_97 = {
        0.443506852043971, 0.882911075530934, -0.052980118572961, -1.586134342059924};

    private static final double[][] REVERSIBLE = norms(LIFTING_53, 1.0);
    private static final double[][] IRREVERSIBLE = norms(LIFTING_97, K_97);

    private DictLookup() {
    }

    public static double getReversibleValue(int level, long orient) {
        return REVERSIBLE[(int) orient][Math.min(level, LEVELS - 1)];
    }

    public static double getEnumValue(int level, long orient) {
        return IRREVERSIBLE[(int) orient][Math.min(level, LEVELS - 1)];
    }

    private static double[][] norms(double[] lifting, double scale) {
        double[] lowPass = synthesisFilter(lifting, scale, 0);
        double[] highPass = synthesisFilter(lifting, scale, 1);
        double[] lowNorm = new double[LEVELS + 1];
        double[] highNorm = new double[LEVELS];
        double[] cascade = {1.0};
        for (int level = 0; level <= LEVELS; level++) {
            lowNorm[level] = norm(cascade);
            if (level < LEVELS) {
                highNorm[level] = norm(convolve(cascade, upsample(highPass, 1 << level)));
                cascade = convolve(cascade, upsample(lowPass, 1 << level));
            }
        }
        double[][] table = new double[4][LEVELS];
        for (int level = 0; level < LEVELS; level++) {
            table[0][level] = lowNorm[level] * lowNorm[level];
            table[1][level] = lowNorm[level + 1] * highNorm[level];
            table[2][level] = lowNorm[level + 1] * highNorm[level];
            table[3][level] = highNorm[level] * highNorm[level];
        }
        return table;
    }

    // Impulse response of the inverse transform to a unit low (parity 0) or high (parity 1)
    // coefficient, without the zeros around it.
    private static double[] synthesisFilter(double[] lifting, double scale, int parity) {
        double[] y = new double[32];
        y[16 + parity] = parity == 0 ? scale : 1.0 / scale;
        for (int step = 0; step < lifting.length; step++) {
            for (int n = 2 - step % 2; n < y.length - 1; n += 2) {
                y[n] -= lifting[step] * (y[n - 1] + y[n + 1]);
            }
        }
        int first = 0;
        while (y[first] == 0.0) {
            first++;
        }
        int last = y.length - 1;
        while (y[last] == 0.0) {
            last--;
        }
        double[] filter = new double[last - first + 1];
        System.arraycopy(y, first, filter, 0, filter.length);
        return filter;
    }

    private static double[] upsample(double[] filter, int factor) {
        double[] out = new double[(filter.length - 1) * factor + 1];
        for (int i = 0; i < filter.length; i++) {
            out[i * factor] = filter[i];
        }
        return out;
    }

    private static double[] convolve(double[] a, double[] b) {
        double[] out = new double[a.length + b.length - 1];
        for (int i = 0; i < a.length; i++) {
            if (a[i] != 0.0) {
                for (int j = 0; j < b.length; j++) {
                    out[i + j] += a[i] * b[j];
                }
            }
        }
        return out;
    }

    private static double norm(double[] filter) {
        double sum = 0.0;
        for (double value : filter) {
            sum += value * value;
        }
        return Math.sqrt(sum);
    }
}
