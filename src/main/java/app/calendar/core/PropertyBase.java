/*
 * Weights of the three components of a multiple-component transform for the distortion estimate:
 * the L2 norm of each column of the inverse transform (ITU-T T.800 Annex G), that is how much a
 * unit error in one transformed component adds up to in the reconstructed R, G and B. tableA is
 * for the reversible transform and tableB for the irreversible one.
 */
package app.calendar.core;

final class PropertyBase {

    // Rows R, G, B; columns Y, Cb, Cr. The reversible transform is taken without its rounding:
    // G = Y - (Cb + Cr) / 4, R = Cr + G, B = Cb + G.
    private static final double[][] INVERSE_REVERSIBLE = {
        {1.0, -0.25, 0.75},
        {1.0, -0.25, -0.25},
        {1.0, 0.75, -0.25}};

    private static final double[][] INVERSE_IRREVERSIBLE = {
        {1.0, 0.0, 1.402},
        {1.0, -0.34413, -0.71414},
        {1.0, 1.772, 0.0}};

    static final double[] tableA = columnNorms(INVERSE_REVERSIBLE);
    static final double[] tableB = columnNorms(INVERSE_IRREVERSIBLE);

    private PropertyBase() {
    }

    private static double[] columnNorms(double[][] matrix) {
        double[] norms = new double[matrix[0].length];
        for (int col = 0; col < norms.length; col++) {
            double sum = 0.0;
            for (double[] row : matrix) {
                sum += row[col] * row[col];
            }
            norms[col] = Math.sqrt(sum);
        }
        return norms;
    }
}
