/*
 * Scales a six-element base matrix to the size passed to accept, relative to the size given at
 * construction. setBaseMatrix must be called first, because scaledMatrix is null until then and
 * accept would throw.
 */
package app.geometry.matrix;

import app.errors2.CacheStateException;
import app.geometry.ThreeIntHandler;

public class MatrixScaler implements ThreeIntHandler {

    private double[] scaledMatrix;
    private int width;
    private int height;
    private double[] baseMatrix ;
    private ColorSampleSink scaleContext;

    public MatrixScaler(int width ,int height) {
        baseMatrix  =new double[6];
        this.width = width;
        this.height =height;
        scaleContext =new ColorSampleSink(width, height);
    }

    public final double[] getScaledMatrix()
    {
        return scaledMatrix;
    }

    @Override
    public final void accept(int width, int height, int index) {
        // Factor is width over twice the stored width. For a stored width of 100 and an incoming
        // 400, this gives 2.0.
        double scale = (double)width / (this.width<<1);
        double alpha = (double)height / (this.height<<1);

        // Entries 0-2 use the horizontal factor and entries 3-5 use the vertical factor.
        for (int i = 0; i < 3; i++)
        {
            this.scaledMatrix[i] = this.baseMatrix[i] * scale;
            this.scaledMatrix[i + 3] = this.baseMatrix[i + 3] * alpha;
        }
    }

    public final void setBaseMatrix(double[] baseMatrix ) {
        if (baseMatrix  == null || baseMatrix .length != 6)
            throw new CacheStateException("Length of Transform Matrix must be 6 and it can not be null");

        this.baseMatrix  = baseMatrix ;
        // scaledMatrix is a separate copy of baseMatrix, so accept never writes into the array the
        // caller passed.
        this.scaledMatrix = baseMatrix .clone();
    }
}
