/*
 * Applies a 3x3 matrix, plus an offset vector when given 12 elements, to a three-channel colour in
 * place, passing channels through TransformUtil.clamp01 before and after.
 */
package color.icc;

import psd.error.ArgumentException;

final class Matrix3 {

    private float[] elements;

    public Matrix3(float[] w) {
        if(w.length!=12&&w.length!=9){
            throw new ArgumentException("Matrix can have 12 or 9 elements only");
        }
        else{
            // The array is kept by reference, so later changes by the caller alter the matrix.
            elements=w;
        }
    }

    public final void transform(float[] w) {
        float w2=TransformUtil.clamp01(w[0]);
        float w3=TransformUtil.clamp01(w[1]);
        float w4=TransformUtil.clamp01(w[2]);
        // Elements are read row by row: with identity rows and offsets of 0.1, an input channel of
        // 0.5 sums to 0.6 before the final clamp01.
        float w5=w2 * elements[0] + w3 * elements[1] + w4 * elements[2];
        float w6=w2 * elements[3] + w3 * elements[4] + w4 * elements[5];
        float w7=w2 * elements[6] + w3 * elements[7] + w4 * elements[8];
        // a 12-element matrix carries an offset vector
        if(elements.length==12){
            w5+=elements[9];
            w6+=elements[0x0a];
            w7+=elements[0x0b];
        }
        w[0]=TransformUtil.clamp01(w5);
        w[1]=TransformUtil.clamp01(w6);
        w[2]=TransformUtil.clamp01(w7);
    }
}
