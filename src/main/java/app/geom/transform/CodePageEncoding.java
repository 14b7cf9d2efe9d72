/*
 * A 3x3 matrix of doubles kept by rows, in the layout TransformUtils.toMatrix gives a transform:
 * the linear terms in the top-left 2x2 block and the translation in the last row, so the matrix
 * maps row vectors.
 */
package app.geom.transform;

public final class CodePageEncoding
{
    private final double[][] rows;

    /**
     * The array is kept as given; it must hold three rows of three values.
     */
    public CodePageEncoding(double[][] rows)
    {
        this.rows = rows;
    }

    public double get(int row, int column)
    {
        return this.rows[row][column];
    }
}
