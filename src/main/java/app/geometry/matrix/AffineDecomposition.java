/*
 * Splits a six-element 2D affine matrix [m11, m12, m21, m22, offsetX, offsetY] into rotation, axis
 * values, translation and a scale-normalised copy. decompose runs from the constructor and from
 * setMatrix, so the derived fields always follow the last matrix given. The getters only return
 * those cached results. needsTransform reports whether the normalised linear part differs from
 * identity.
 */
package app.geometry.matrix;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.array2.MathOps;
import app.codec.reader.TextLayoutHelper;
import app.errors2.CacheStateException;

public class AffineDecomposition {

    private MutablePoint xAxis;

    private MutablePoint yAxis ;

    private MutablePoint translation ;

    private double rotation;

    private double[] matrix;

    private double[] normalized ;

    private double determinant;

    private boolean dirty;



    public AffineDecomposition()
    {
        this.xAxis =new MutablePoint();
        this.yAxis =new MutablePoint();
        this.translation =new MutablePoint();
        // Starts from the identity matrix [1, 0, 0, 1, 0, 0].
        double[] matrix = new double[6];
        this.matrix = matrix;
        matrix[0] = 1;
        matrix[3] = 1;
        this.decompose();
    }

    private void decompose()
    {
        double[] m = this.matrix;
        double m11 = m[0];
        double m12 = m[1];
        double m21 = m[2];
        double m22 = m[3];
        double offsetX = m[4];
        double offsetY = m[5];

        // For [2, 0, 0, 3, ...] this gives 2*3 - 0*0 = 6. It feeds only the axis values below.
        double determinant = m11 * m22 - m12 * m21;
        MutablePoint translation = new MutablePoint((float)offsetX, (float)offsetY);

        MutablePoint xAxis =new MutablePoint();
        MutablePoint yAxis = new MutablePoint();
        double rotation = 0;

        // The branch is chosen by the first row when it is non-zero, otherwise by the second row.
        // If all four linear entries are zero, both axes stay zero and rotation stays 0.
        if (m11 != 0 || m12 != 0)
        {
            double l = MathOps.sqrt(m11 * m11 + m12 * m12);
            double acos = MathOps.acos(m11 / l);
            // acos only yields 0..π, so the sign of m12 picks the half-plane. For m11=0, m12=1:
            // l=1, acos(0)=π/2, and m12>0 gives rotation π/2.
            rotation = (m12 > 0) ? acos : -acos;
            xAxis.setX((float) ( l)) ;
            xAxis.setY((float)(determinant / l)) ;
            // Holds the atan of the two rows' dot product over l², which is 0 when the rows are
            // perpendicular.
            yAxis.setX((float)MathOps.atan( (m11 * m21 + m12 * m22) / (l * l))) ;
            yAxis.setY((float)(0)) ;
        }
        else if (m21 != 0 || m22 != 0)
        {
            double l = MathOps.sqrt(m21 * m21 + m22 * m22);
            rotation = Math.PI / 2 - (m22 > 0 ? MathOps.acos(-m21 / l) : -MathOps.acos(m21 / l));

            xAxis.setX((float) ( determinant / l)) ;
            xAxis.setY((float) (l ));

            yAxis.setX((float)(0)) ;
            yAxis.setY((float) (MathOps.atan( (m11 * m21 + m12 * m22) / (l * l)) ));
        }

        this.rotation = rotation;
        this.xAxis = xAxis.copy().copy();
        this.yAxis = yAxis.copy().copy();
        this.translation = translation.copy().copy();

        double[] normalized = new double[6];
        // Only the linear part is divided by the scale, and translation is copied unchanged. A
        // zero scale gives Infinity or NaN here, not an exception.
        double scale = TextLayoutHelper.matrixScale(this.matrix);
        for (int i = 0; i < 4; i++)
        {
            normalized[i] = this.matrix[i] / scale;
            // snap values within tolerance of 1
            if (MathOps.abs(normalized[i]- 1) < 0.0001)
                normalized[i] = 1;
        }
        // copy translate vector
        normalized[4] = this.matrix[4];
        normalized[5] = this.matrix[5];

        this.normalized = normalized;

        double[] n = this.getNormalized();

        // True when any normalised linear entry is 0.0001 or more away from the identity value.
        this.dirty = !(MathOps.abs((n[0] - 1)) < 0.0001) || !(MathOps.abs(n[1]) < 0.0001) || !(MathOps.abs(n[2] )< 0.0001) || !(MathOps.abs(n[3] - 1) < 0.0001);
        // The stored value comes from matrixScale, not from the local determinant computed above.
        this.determinant = TextLayoutHelper.matrixScale(this.matrix);
    }

    public final boolean needsTransform(){
        return dirty;
    }

    /**
     * A null value throws NullPointerException from value.length before the length check can
     * report.
     */
    public final void setMatrix(double[] value) {
        if( value.length!=6){
            throw new CacheStateException("The length of transform matrix must be 6");
        }

        // The array is kept by reference, so later edits by the caller only reach the derived
        // fields after another setMatrix call.
        this.matrix =value;
        decompose();
    }
    /**
     * Returns the internal array itself.
     */
    public final double[] getMatrix() {
        return this.matrix;
    }

    /**
     * The inverse of the matrix in the same six-element layout, as a new array; a singular matrix
     * gives infinite or NaN elements.
     */
    public final double[] getInverseMatrix() {
        double[] m = this.matrix;
        double det = m[0] * m[3] - m[1] * m[2];
        return new double[] {m[3] / det, -m[1] / det, -m[2] / det, m[0] / det,
                (m[2] * m[5] - m[3] * m[4]) / det, (m[1] * m[4] - m[0] * m[5]) / det};
    }

    public final double[] getNormalized() {
        return this.normalized;
    }
    /**
     * Returns a copy, unlike getMatrix and getNormalized.
     */
    public final MutablePoint getXAxis() {
        return this.xAxis.copy();
    }

    public final double getDeterminant() {
        return determinant;
    }
}
